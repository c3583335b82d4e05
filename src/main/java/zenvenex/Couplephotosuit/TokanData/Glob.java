/*
 * Holds app-wide settings as public static fields: a folder name, display name, store and privacy
 * links, a registration endpoint and numeric app id.
 */
package zenvenex.Couplephotosuit.TokanData;

public class Glob {
    public static String Edit_Folder_name = "CouplePhotoSuit";
    public static String app_name = "Couple Photo Suit";

    public static String GSM_link = "http://service.example/api/service/storeGCM/sample_publisher";

    public static String app_link = "https://play.google.com/store/apps/details?id=zenvenex.Couplephotosuit&hl=en";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Sample%20Publisher&hl=en";
    public static String privacy_link = "http://privacy.example/";

    public static int appID = 30;
    /**
     * Starts empty and is not final, so readers see "" until some code assigns it.
     */
    public static String DEVICE_ID = "";
}
