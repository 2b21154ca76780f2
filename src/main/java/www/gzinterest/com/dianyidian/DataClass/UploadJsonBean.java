package www.gzinterest.com.dianyidian.DataClass;

/**
 * The server's answer to problem: a code ("10000" when the report was kept) and the report's
 * number.
 */
public class UploadJsonBean {
    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
