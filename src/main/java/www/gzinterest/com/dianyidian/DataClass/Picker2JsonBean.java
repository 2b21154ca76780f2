package www.gzinterest.com.dianyidian.DataClass;

/**
 * The server's answer to getWIFIList_area: the hotspots of one area, in the same shape as
 * getWIFIList's.
 */
public class Picker2JsonBean extends JsonBean {
}
