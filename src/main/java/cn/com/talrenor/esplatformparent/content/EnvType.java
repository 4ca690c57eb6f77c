/*
 * Integer codes for the three server environments that HttpContent.setChannel switches on.
 */
package cn.com.talrenor.esplatformparent.content;

public class EnvType {
    public static final int MEETYUN = 1;
    public static final int DEMO = 2;
    public static final int TEST = 3;
}
