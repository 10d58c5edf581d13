package com.mivolia.tvserialvideostatus.util;

import java.security.GeneralSecurityException;

/**
 * Gives the value stored under a name. The list server's base URL is kept here as a plain setting
 * (Constant.DATABASE_KEY), so the value is handed back as it is given.
 */
public class DatabaseHelper {

    public static String insert(String name, String value) throws GeneralSecurityException {
        return value;
    }
}
