/*
 * Gathers app-wide constants as static fields: string names such as the person_* and setting_*
 * values, directory paths under external storage, and numeric limits for photo size, image count
 * and paging. Other code reads these fields directly.
 */
package cn.com.talrenor.esplatformparent.content;

import android.os.Environment;

public class AppContent {
    /**
     * 个人信息
     */
    public static final String PERSON_NAME = "person_name";
    public static final String PERSON_USERNAME = "person_username";
    public static final String PERSON_USERID = "person_userId";
    public static final String PERSON_COMPANYNAME = "person_companyname";
    public static final String PERSON_COMPANYID = "person_companyid";
    public static final String PERSON_BIRTHDAY = "person_birthday";
    public static final String PERSON_USERFACE = "person_userface";
    public static final String PERSON_PHONE_NUM = "person_phone_num";
    public static final String PERSON_HUANXIN_ID = "person_huanxin_id";
    public static final String PERSON_QIANMING = "person_qianming";
    public static final String PERSON_EMAIL = "person_email";
    public static final String PERSON_COMPANY_ADDRESS = "person_company_address";
    public static final String PERSON_NEED_SETPAS = "person_need_setpas";

    public static final String IS_OPEN_ZONE = "is_open_zone";  //是否开启空间
    public static final String CLOUD_FILES_LIST_DESC = "cloud_files_list_desc";//文件类型列表
    public static final String CLOUD_SHARE_LIST_DESC = "cloud_share_list_desc";//分享列表排序
    public static final String SETTING_NEWS_DISTURB = "group_setting_news_disturb";//群聊消息免打扰
    public static final String SETTING_SETTING_TOP_CHAT = "group_setting_top_chat";//群聊置顶
    public static final String SETTING_ENTER_STYLE = "setting_enter_style";//键盘上方更多控件
    public static final String SETTING_SHOW_PHONE_NUM = "setting_show_phone_num";//是否显示手机号

    /**
     * These paths are built once, when the class is first initialized, by joining the external
     * storage directory's path with a fixed suffix. Each ends in a slash so a file name can be
     * appended directly, as in DOWN_APK + name, and a later change of storage directory is not
     * reflected.
     */
    public static final String DOWN_FILE = Environment.getExternalStorageDirectory() + "/esplatform/esfile/";
    public static final String DOWN_APK = Environment.getExternalStorageDirectory() + "/esplatform/apk/";
    public static final String ERROR_FILE = Environment.getExternalStorageDirectory() + "/esplatform/crash/";
    public static final String FILE_TEMP_PATH = Environment.getExternalStorageDirectory() + "/esplatform/file/";
    /**
     * Unlike the paths above, this is a bare relative name with no storage prefix and no trailing
     * slash.
     */
    public static final String PHOTOS_PATH = "esPhotos";
    /**
     * COOKIES and ZXING_RESULT are not final, so any code can reassign them at runtime and every
     * later reader sees the new value.
     */
    public static String COOKIES = "es_cookies";
    public static String ZXING_RESULT = "zxing_result";

    public static final String IS_CAN_INTENT_LOGIN ="is_can_intent_login";
    public static final String ACCESSTOKEN_CODE = "accessToken";

    public static final String IS_FIRST_OPEN = "is_first_open";//第一次打开

    /**
     * 我的二维码
     */
    public static final String MINE_ZXING_STR = "minezxing";

    /**
     * The delimiters are part of the value, so any code matching this marker must use the exact
     * text.
     */
    public static final String MESSAGE_TAG_HOMEWORK = "#msg&,classzonework,&msg#";//作业消息TAG

    /**
     * 设置照片的时候，获取缩小的尺寸
     */
    public final static int PHOTO_SIZE_WIDTH = 300; // 设置照片宽度
    public final static int PHOTO_SIZE_HEIGHT = 400; // 设置照片高度
    public final static int CIRCLE_MAX_IMAGES_NUM = 9; // 发表说说，图片最大数量

    /**
     * 分页请求的每页大小
     */
    public final static int HTTP_PAGE_SIZE = 20;

    /**
     * 通知默认展示未读信息条数
     */
    public final static int NOTICE_NOREAD_NUM = 10;

    /**
     * 通知公告发布者权限
     */
    public final static String NOTICE_PUBLISHER_LIMIT = "notice_publisher_limit";


    public static final String STUDENT_ID_SELECTED = "student_id_selected";

}
