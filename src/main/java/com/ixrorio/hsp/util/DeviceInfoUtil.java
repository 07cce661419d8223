/*
 * Supplies device identifiers. A MAC address is resolved from a cached value, then an encrypted
 * file in app-private storage, then a generated address on emulators or a polled WifiManager read
 * that may switch Wi-Fi on briefly. Every candidate is checked against a MAC pattern and
 * optionally upper-cased. The udid is a 20-hex-character fold of the SHA-1 digest of that MAC plus
 * a device id from a reflectively loaded DeviceIdAbstract. The push id comes from memory, shared
 * preferences, or a file on external storage; otherwise a new random UUID is created and stored in
 * both places.
 */
package com.ixrorio.hsp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.ui.ResourceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

/**
 * Get the device information
 */
public class DeviceInfoUtil {

    /** The Constant TAG. */
    private static final String TAG = "DeviceInfoUtil";

    /** The Constant MAC_ADDRESS_REG_EXPRESSION. */
    private static final String MAC_ADDRESS_REG_EXPRESSION = "[0-9a-fA-F]{2}(?:[^0-9a-fA-F][0-9a-fA-F]{2}){5}";

    /** The Constant ENCRYPTION_SEED. */
    private static final String ENCRYPTION_SEED = "ENCRYPTION_SEED_PLACEHOLDER";

    /** The Constant DEVICE_INFO_FILE. */
    private static final String DEVICE_INFO_FILE = "device_info.hsp";

    /** The Constant EXTERNAL_DEVICEID_FILE. */
    private static final String EXTERNAL_DEVICEID_FILE = ".android.toast.system.id";

    /** The Constant RETRY_INIT_MILLI_SEC. */
    private static final int RETRY_INIT_MILLI_SEC = 100;

    /** MacAddress */
    private static String mMacAddress = null;

    /** PushDeviceId */
    private static String mPushDeviceId = null;

    /** Util class */
    private static DeviceIdAbstract mDeviceUtil = null;

    /**
     * Create Device Id Util
     *
     * @param classname
     */
    public static void createInstanceOfDeviceIdUtil(String classname) {
        // The class must have a public no-argument constructor. A missing class, a constructor
        // error, or a class that is not a DeviceIdAbstract (ClassCastException) falls back to an
        // anonymous subclass that keeps the base class's behavior.
        try {
            Class util = Class.forName(classname);
            mDeviceUtil = (DeviceIdAbstract) util.newInstance();
        } catch (Exception e) {
            Log.i(TAG, "there is no class : " + classname);
            mDeviceUtil = new DeviceIdAbstract() {
            };
        }
    }

    /**
     * Get device id util
     *
     * @return mDeviceUtil
     */
    public static DeviceIdAbstract getDeviceUtilInstance() {
        // Creates the default helper on first use; a helper set earlier through
        // createInstanceOfDeviceIdUtil is kept.
        if (mDeviceUtil == null) {
            createInstanceOfDeviceIdUtil("com.ixrorio.hsp.util.DeviceIdUtil");
        }
        return mDeviceUtil;
    }

    /**
     * Build fingerprint
     *
     * @return String
     */
    private static String buildFingerprint() {
        // Joined as DEVICE:MODEL:PRODUCT and used only when Build.FINGERPRINT is empty.
        StringBuilder builder = new StringBuilder();
        builder.append(android.os.Build.DEVICE).append(":");
        builder.append(android.os.Build.MODEL).append(":");
        builder.append(android.os.Build.PRODUCT);

        return builder.toString();
    }

    /**
     * Change Mac address
     *
     * @param macAddr
     * @param toUpperCase
     * @return String
     */
    private static String changeMacAddressByServiceDomainRule(String macAddr,
            boolean toUpperCase) {
        Log.d(TAG, "MACADDRESS : " + macAddr + " toUpperCase : " + toUpperCase);

        // Null comes straight back, so callers see null both for "none found" and for "bad
        // format".
        if (macAddr == null) {
            return null;
        }

        Log.d(TAG, "get String = " + macAddr);

        // The pattern needs two hex digits followed by five groups of one non-hex separator and
        // two hex digits, e.g. "aa:bb:cc:dd:ee:ff" or "AA-BB-CC-DD-EE-FF"; anything else yields
        // null, which callers treat as no valid address.
        if (macAddr.matches(MAC_ADDRESS_REG_EXPRESSION) == false) {
            Log.e(TAG, "MacAddress Format Error.");
            return null;
        } else if (toUpperCase == true || HSPServiceDomain.isIxrorio() == false) {
            macAddr = macAddr.toUpperCase();
        }
        Log.d(TAG, "RESULT MACADDRESS : " + macAddr + " toUpperCase : "
                + toUpperCase);
        return macAddr;
    }

    /**
     * Encrypt byte array into 20 characters
     *
     * @param byteArray
     * @return String
     */
    public static String encryptByteArrayTo20Chars(byte[] byteArray) {
        // Folds the 20-byte SHA-1 digest to 10 bytes by XORing byte i with byte i+10, then writes
        // each as two lowercase hex digits, giving exactly 20 characters.
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(byteArray);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; ++i) {
                int x = digest[i];
                int y = digest[i + 10];
                // Java bytes are signed, so -93 becomes 163 (0xA3); with y = 0x0F, z = 0xAC, and z
                // >> 4 = 10 and z & 15 = 12 print "a" and "c".
                if (x < 0) {
                    x += 256;
                }
                if (y < 0) {
                    y += 256;
                }
                int z = x ^ y;
                sb.append(Integer.toHexString(z >> 4)).append(
                        Integer.toHexString(z & 15));
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so its absence is thrown as an unrecoverable
            // error rather than reported to the caller.
            throw new InternalError("SHA-1 not supported");
        }
    }

    /**
     * Check exisist file or not
     *
     * @param context
     * @return boolean
     */
    static boolean existFile(Context context) {
        boolean isExistFile = false;
        File file = null;

        // The file sits in the app's private files directory, the same place writeToFile and
        // getStringFromFile use.
        file = context.getFileStreamPath(DEVICE_INFO_FILE);

        try {
            if (file.exists()) {
                isExistFile = true;
            }
        } catch (Exception e) { // Ignore all exceptions
            Log.e(TAG, "Fail to check existFile.");
        }
        return isExistFile;
    }

    /**
     * Get the fingerprint
     *
     * @return String
     */
    private static String fingerprinting() {
        if (TextUtils.isEmpty(android.os.Build.FINGERPRINT)) {
            return buildFingerprint();
        } else {
            return android.os.Build.FINGERPRINT;
        }
    }

    /**
     * Generate mac address
     *
     * @return String
     */
    private static String generateMacAddress() {
        // The first three octets have equal bounds, so nextInt(1) always adds 0 and they stay ff;
        // the last three are random in 00..ff, e.g. "ff:ff:ff:3a:07:c4".
        return generateMacAddress("ff:ff:ff:00:00:00", "ff:ff:ff:ff:ff:ff");
    }

    /**
     * Generate mac address
     *
     * @param startMacAddress
     * @param endMacAddress
     * @return String
     */
    private static String generateMacAddress(String startMacAddress,
            String endMacAddress) {
        String[] startMacAddressArray = startMacAddress.split(":");
        String[] endMacAddressArray = endMacAddress.split(":");
        StringBuilder sb = new StringBuilder();
        Random random = new Random();

        // Both bounds must hold six colon-separated hex octets, each start octet no greater than
        // its end; e - s + 1 is the inclusive span passed to nextInt.
        for (int i = 0; i < 6; i++) {
            int s = Integer.valueOf(startMacAddressArray[i], 16);
            int e = Integer.valueOf(endMacAddressArray[i], 16);
            sb.append(String.format("%02x", s + random.nextInt(e - s + 1)));
            if (i != 5)
                sb.append(":");
        }
        return sb.toString();
    }

    /**
     * Get device id
     *
     * @param context
     * @return String
     */
    public static String getDeviceId(Context context) {
        // Delegates to the helper from getDeviceUtilInstance, creating the default one on the
        // first call.
        return getDeviceUtilInstance().getDeviceId(context);
    }

    /**
     * Get encrypt mac address
     *
     * @param context
     * @param toUpperCase
     * @return String
     */
    public static String getEncryptMacAddress(Context context,
            boolean toUpperCase) {
        // A missing address is hashed as the empty string, so the result is still 20 hex
        // characters.
        String macAddress = getMacAddress(context, toUpperCase);
        if (macAddress == null) {
            macAddress = "";
        }
        return encryptByteArrayTo20Chars(macAddress.getBytes());
    }

    /**
     * Get game uuid
     *
     * @return String
     */
    public static String getGameUUID() {
        Log.d(TAG, "getGameUUID");
        TelephonyManager tManager = (TelephonyManager) ResourceUtil
                .getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // String concatenation turns a null device id, SIM serial or Android ID into the text
        // "null", so hashCode can always be called.
        String m_deviceId = "" + getDeviceId(ResourceUtil.getContext());
        String tmDevice = "" + tManager.getSimSerialNumber();
        String androidId = ""
                + android.provider.Settings.Secure.getString(ResourceUtil
                        .getContext().getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);

        // The Android ID hash forms the most significant 64 bits; the device id hash shifted left
        // by 32 is ORed with the SIM serial hash to form the least significant 64 bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) m_deviceId
                .hashCode() << 32) | tmDevice.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Get guest uuid
     *
     * @return String
     */
    public static String getGuestUUID() {
        // Random on each call and not tied to the device; getPushUdid stores it so it is reused.
        return UUID.randomUUID().toString();
    }

    /**
     * Get Mac address by WifiManager
     *
     * @param context
     * @return String
     */
    private static String getMacAddrByWifiManager(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        String macAddress = null;

        if (info != null && info.getMacAddress() != null) {
            macAddress = info.getMacAddress();
        }
        Log.d(TAG, "MAC Address : " + macAddress);
        if (macAddress != null) {
            // Any character that is not a hex digit or colon becomes a colon, so "aa-bb-..." turns
            // into "aa:bb:..." before the pattern check.
            macAddress = macAddress.replaceAll("[^0-9a-fA-F:]", ":");
        }
        return macAddress;
    }

    /**
     * Get mac address
     *
     * @param context
     * @return String
     */
    public static String getMacAddress(Context context) {
        return getMacAddress(context, false);
    }

    /**
     * Get mac address
     *
     * @param context
     * @param toUpperCase
     * @return String
     */
    public static String getMacAddress(Context context, boolean toUpperCase) {
        String macAddress = null;
        String tempMacAddress = null;
        try {
            // The cached value is tried first, then the private file; whichever is found still
            // goes through the format check, and only a missing or failing value triggers a fresh
            // read.
            if (!StringUtil.isEmpty(mMacAddress)) {
                tempMacAddress = mMacAddress;
            } else if (existFile(context)) {
                Log.d(TAG, "Device info file exists.");
                tempMacAddress = getStringFromFile(context);
            }
            macAddress = changeMacAddressByServiceDomainRule(tempMacAddress,
                    toUpperCase);
            if (macAddress == null) {
                Log.d(TAG, "Correct device info does not exists.");
                // Emulators get a generated address saved to the private file so later calls read
                // the same one; on real devices getMacAddressFromDevice saves a valid result
                // itself.
                if (isRunningOnEmulator()) {
                    tempMacAddress = generateMacAddress();
                    saveMacAddressToFile(context, tempMacAddress);
                } else {
                    tempMacAddress = getMacAddressFromDevice(context);
                }
                macAddress = changeMacAddressByServiceDomainRule(
                        tempMacAddress, toUpperCase);

                // The cache is filled only on this path, so a valid file value is read again on
                // each call; a null here leaves the cache empty and the next call retries.
                mMacAddress = macAddress;
            }
            return macAddress;
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            // Any exception yields "" rather than null; getUdid treats both as no address.
            return "";
        }
    }

    /**
     * Get mac address from device
     *
     * @param context
     * @return String
     */
    static String getMacAddressFromDevice(Context context) {
        // Blocks the calling thread with sleeps: up to six reads at nTries 1, 2, 4, 8, 16 and 32,
        // with 6300 ms of waiting in total. loadMacAddressFromDevice therefore runs it on a
        // background thread.
        String macAddress = null;
        boolean isTurnedWiFiOff = false;
        int nTries = 1;

        while (nTries <= 32) {
            try {
                macAddress = getMacAddrByWifiManager(context);
                if (macAddress != null
                        && macAddress.matches(MAC_ADDRESS_REG_EXPRESSION)) {
                    saveMacAddressToFile(context, macAddress);
                    break;
                }

                try {
                    // Only the first failure checks Wi-Fi. If Wi-Fi is off, it is switched on and
                    // the flag records that this method did so; if it is already on, the loop
                    // stops.
                    if (nTries == 1) {
                        if (!isWifiOn(context)) {
                            setWifiMode(context, true);
                            isTurnedWiFiOff = true;
                        } else {
                            // Wi-Fi is already on, so the failure has another cause.
                            Log.e(TAG,
                                    "Fail to get MAC Address cause of unknown error.");
                            break;
                        }
                    }

                    Thread.sleep(nTries * RETRY_INIT_MILLI_SEC);
                    nTries *= 2; // wait 100 -> 200 -> ... -> 3200 milliseconds
                } catch (InterruptedException e) {
                    Log.e(TAG, "Fail to retry to get MAC Address.");
                    break;
                } catch (Exception e) {
                    Log.e(TAG, "Fail to set enable wifi.");
                    break;
                }
            } catch (Exception e) {
                Log.e(TAG, "Fail to get MAC Address.");
                break;
            }
        }

        // Switches Wi-Fi back off only when this method switched it on, whether the loop ended by
        // success, exhaustion or error.
        if (isTurnedWiFiOff) {
            setWifiMode(context, false);
        }

        // Returns the last value read, which may be null or fail the pattern; only a matching
        // value was saved to the file.
        return macAddress;
    }

    /**
     * Get network type
     *
     * @param context
     * @return String
     */
    public static String getNetworkType(Context context) {
        String network = "";
        try {
            // With no active network, ni is null and the call below throws inside the try, giving
            // "unknown". TYPE_MOBILE maps to "3g" whatever the cellular generation; other types
            // report their type name.
            NetworkInfo ni = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            network = "";
            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                network = "3g";
            } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                network = "wifi";
            } else {
                network = ni.getTypeName().toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "getNetworkType Error ", e);
            network = "unknown";
        }
        return network;
    }

    /**
     * Get phone number
     *
     * @param context
     * @return String
     */
    public static String getPhoneNumber(Context context) {
        Log.d(TAG, "getPhoneNumber");
        TelephonyManager tManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String myPhoneNumber = null;
        try {
            // A missing permission throws a SecurityException, which is only logged and leaves
            // null.
            myPhoneNumber = tManager.getLine1Number();
            Log.d(TAG, "myPhoneNumber=" + myPhoneNumber);
        } catch (Exception e) {
            Log.d(TAG, "" + e);
        }
        return myPhoneNumber;
    }

    /**
     * Get push udid
     *
     * @param context
     * @return String
     */
    public static String getPushUdid(Context context) {
        String result = null;
        Log.d(TAG, "getPushUdid : " + mPushDeviceId);
        // Each level that yields a value is cached in memory. A value found on external storage is
        // also copied to preferences, whose key reuses the DEVICE_INFO_FILE name.
        if (!StringUtil.isEmpty(mPushDeviceId)) {
            result = mPushDeviceId;
        } else {
            mPushDeviceId = PreferenceUtil.getValPreferenceWithPackg(context,
                    DEVICE_INFO_FILE);
            if (!StringUtil.isEmpty(mPushDeviceId)) {
                Log.d(TAG, "getPushUdid : getValPreference : " + mPushDeviceId);
                result = mPushDeviceId;
            } else {
                mPushDeviceId = getTmpDeviceIdFromExternalFile();
                if (!StringUtil.isEmpty(mPushDeviceId)) {
                    Log.d(TAG, "getPushUdid : getTmpDeviceIdFromExternalFile : "
                            + mPushDeviceId);
                    PreferenceUtil.savePreferenceWithPackg(context,
                            DEVICE_INFO_FILE, mPushDeviceId);
                    result = mPushDeviceId;
                } else {
                    // With no stored id anywhere, a new random UUID goes to preferences and, when
                    // storage is mounted, to the external file; a failed external write is only
                    // logged and the id is still returned.
                    String temporarilyDeviceId = getGuestUUID();
                    PreferenceUtil.savePreferenceWithPackg(context,
                            DEVICE_INFO_FILE, temporarilyDeviceId);
                    if (writeToExternalStorage(temporarilyDeviceId)) {
                        Log.d(TAG,
                                "Success to save temporarily device id in External File");
                    } else {
                        Log.d(TAG,
                                "Failure to save temporarily device id in External File");
                    }
                    mPushDeviceId = temporarilyDeviceId;
                    Log.d(TAG, "getPushUdid : save temporarilyDeviceId : "
                            + mPushDeviceId);
                    result = mPushDeviceId;
                }
            }
        }

        return result;
    }

    /**
     * Get file string, it will be mac address
     *
     * @param context
     * @return String
     */
    static String getStringFromFile(Context context) {
        FileInputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader reader = null;
        String result = null;
        try {
            is = context.openFileInput(DEVICE_INFO_FILE);
            isReader = new InputStreamReader(is);
            reader = new BufferedReader(isReader);

            // Only the first line is read and decrypted with AES128 using the fixed seed; a
            // missing file or any exception logs a warning and returns null.
            result = AES128.decrypt(ENCRYPTION_SEED, reader.readLine());
        } catch (Exception e) {
            Log.w(TAG, "Fail to read file.");
            return result;
        } finally {
            try { // Ignore all exceptions
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Fail to close file stream.");
            }
        }
        Log.d(TAG, "Finished file reading.");
        return result;
    }

    /**
     * Get temp device id from external file
     *
     * @return String
     */
    static String getTmpDeviceIdFromExternalFile() {
        FileInputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader reader = null;
        String result = null;
        final String state = Environment.getExternalStorageState();
        File extStorage;

        // Returns null without opening the file when external storage is not mounted; the id is
        // the file's first line, read as plain text.
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
            extStorage = new File(Environment.getExternalStorageDirectory(),
                    EXTERNAL_DEVICEID_FILE);
        } else {
            return result;
        }

        try {
            is = new FileInputStream(extStorage);
            isReader = new InputStreamReader(is);
            reader = new BufferedReader(isReader);

            result = reader.readLine();
        } catch (Exception e) {
            Log.w(TAG, "Fail to read file." + e.getMessage());
            return result;
        } finally {
            try { // Ignore all exceptions
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Fail to close file stream.");
            }
        }
        Log.d(TAG, "Finished file reading.");
        return result;
    }

    /**
     * Get udid
     *
     * @param context
     * @return String
     */
    public static String getUdid(Context context) {
        return getUdid(context, false);
    }

    /**
     * Get udid
     *
     * @param context
     * @param toUpperCase
     * @return String
     */
    public static String getUdid(Context context, boolean toUpperCase) {
        String deviceId = null;
        String macAddress = null;
        try {
            deviceId = getDeviceId(context);
            macAddress = getMacAddress(context, toUpperCase);
        } catch (Exception e) {
            Log.e(TAG, "Fail to get Device ID.", e);
        }

        String randomNum = "FAIL";
        Log.i(TAG, "getUdid> Device ID = " + deviceId);
        Log.i(TAG, "getUdid> Mac Address = " + macAddress);
        // Both parts are needed, otherwise the literal "FAIL" is returned. The hash input is the
        // MAC text followed directly by the device id.
        if (!TextUtils.isEmpty(macAddress) && deviceId != null) {
            randomNum = encryptByteArrayTo20Chars((macAddress + deviceId)
                    .getBytes());
            Log.d(TAG, "Encrypted String : " + randomNum);
        }
        return randomNum;
    }

    /**
     * Check running on emulator
     *
     * @return boolean
     */
    private static boolean isRunningOnEmulator() {
        String fingerprint = fingerprinting();
        // Counts as an emulator only when the fingerprint contains "generic" together with "sdk"
        // or "x86".
        if (fingerprint.contains("generic")) {
            if (fingerprint.contains("sdk") || fingerprint.contains("x86")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check wifi on
     *
     * @param context
     * @return boolean
     */
    private static boolean isWifiOn(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        return wifi.isWifiEnabled();
    }

    /**
     * Load mac address from device
     *
     * @param context
     */
    public static void loadMacAddressFromDevice(final Context context) {
        // Runs the blocking poll off the caller's thread. The result goes only to the private
        // file, not to mMacAddress, so the next getMacAddress picks it up from the file.
        new Thread() {
            @Override
            public void run() {
                getMacAddressFromDevice(context);
            }
        }.start();
    }

    /**
     * Save mac address to file
     *
     * @param context
     * @param macAddress
     */
    static void saveMacAddressToFile(Context context, String macAddress) {
        // A failed save is only logged, so the address is still used for this call but must be
        // fetched again later.
        if (writeToFile(context, macAddress)) {
            Log.d(TAG, "Success to save device info file");
        } else {
            Log.e(TAG, "Fail to save device info file");
        }
    }

    /**
     * Set wifi mode
     *
     * @param context
     * @param enabled
     */
    private static void setWifiMode(Context context, boolean enabled) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        wifi.setWifiEnabled(enabled); // true or false to activate/deactivate
                                      // wifi
        Log.d(TAG, "Enable WifiMode : " + enabled);
    }

    /**
     * Write to external storage
     *
     * @param content
     * @return boolean
     */
    private static boolean writeToExternalStorage(String content) {
        boolean result = false;
        FileWriter writer = null;
        File extStorage;

        try {
            final String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
                extStorage = new File(Environment.getExternalStorageDirectory(),
                        EXTERNAL_DEVICEID_FILE);
            } else {
                Log.d(TAG, "writeToExternalStorage : no mount" + state);
                return result;
            }

            // FileWriter replaces any existing content, so the file holds only the latest id.
            if (!extStorage.exists()) {
                extStorage.createNewFile();
            }

            writer = new FileWriter(extStorage);
            writer.append(content);

            writer.flush();
            writer.close();

            result = true;
        } catch (Exception e) { // Ignore all exceptions
            Log.e(TAG, "Fail to write file." + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "Fail to close file stream.");
                }
            }
        }
        return result;
    }

    /**
     * Write to file
     *
     * @param context
     * @param encryptedMacAddress
     * @return boolean
     */
    private static boolean writeToFile(Context context,
            String encryptedMacAddress) {
        File writePath = context.getFileStreamPath(DEVICE_INFO_FILE);
        boolean result = false;

        FileWriter writer = null;

        try {
            writer = new FileWriter(writePath);
            // Callers pass the address in plain text and it is encrypted here; the file is
            // overwritten each time.
            writer.append(AES128
                    .encrypt(ENCRYPTION_SEED, encryptedMacAddress));

            writer.flush();
            writer.close();

            // True only when encryption, write and flush all succeed; any exception gives false,
            // and callers only log it.
            result = true;
        } catch (Exception e) { // Ignore all exceptions
            Log.e(TAG, "Fail to write file.");
            result = false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "Fail to close file stream.");
                }
            }
        }
        return result;
    }
}
