package com.mivolia.tvserialvideostatus.util;

/**
 * App-wide values: the name the list server knows this app by, the list server's base URL and the
 * download folder, and the values that route a share to its target.
 */
public class Constant {

    public static final String app_name = "serialclips";

    /** The key DatabaseHelper.insert reads the list server's base URL under. */
    public static final String DAATABASE_NAME = "list_server";
    /** The list server's base URL, a plain setting: the list server stand-in on this machine. */
    public static final String DATABASE_KEY = "http://localhost:8089/";

    /** Downloads are saved under this folder of external storage. */
    public static final String folder_name = "SerialClips";

    public static final String VALUE_WHATSAPP = "whatsapp";
    public static final String VALUE_FACEBOOK = "facebook";
    public static final String VALUE_INSTA = "instagram";
    public static final String VALUE_HIKE = "hike";
    public static final String VALUE_SHARE = "share";
    public static final String VALUE_DOWNLOAD = "download";
}
