/*
 * Read-only, nested holder for the parsed city-and-area reply. Each city row carries its own list
 * of areas, so an area is reached only through the city that owns it.
 */
package www.gzinterest.com.dianyidian.DataClass;

import java.util.List;

/**
 * The server's answer to GetAreaList: each city with its areas.
 */
public class PickerJsonBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int cityID;
        private String cityName;
        /**
         * Null when the reply gave the city no area list, because nothing here assigns it.
         */
        private List<ArealistBean> arealist;

        public int getCityID() {
            return cityID;
        }

        public String getCityName() {
            return cityName;
        }

        public List<ArealistBean> getArealist() {
            return arealist;
        }

        public static class ArealistBean {
            private int id;
            private String areaName;

            public int getId() {
                return id;
            }

            public String getAreaName() {
                return areaName;
            }
        }
    }
}
