/*
 * Read-only holder for a parsed hotspot-list reply. There are no setters or constructors, so its
 * fields hold only what a deserializer writes into them. Picker2JsonBean reuses the same shape by
 * extending it.
 */
package www.gzinterest.com.dianyidian.DataClass;

import java.util.List;

/**
 * The server's answer to getWIFIList: a code ("10000" when it worked) and the hotspots, nearest
 * first.
 */
public class JsonBean {
    private String code;
    /**
     * Null until something fills it, because nothing here assigns it. Callers of getResult must
     * cope with null as well as with an empty list.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One hotspot row. Its getters are the only way to read the values the reply carried.
     */
    public static class ResultBean {
        private int id;
        private String merchant_name;
        private String address;
        private double distance;//米
        private String status;
        private double dlat;
        private double dlng;

        public int getId() {
            return id;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getAddress() {
            return address;
        }

        public double getDistance() {
            return distance;
        }

        public String getStatus() {
            return status;
        }

        public double getDlat() {
            return dlat;
        }

        public double getDlng() {
            return dlng;
        }
    }
}
