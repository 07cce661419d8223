/*
 * Static helpers that report the device's connection type, local addresses and telephony
 * identifiers. Each method looks up ConnectivityManager or TelephonyManager through
 * ResourceUtil.getContext() on every call, so that context must be set before any of them runs.
 * The subscriber ID and the operator values are kept in static fields once obtained and are not
 * refreshed afterward. The connectivity checks query the system fresh each time. When a service or
 * value is missing, the methods return fallback strings such as "No Connection" or "NoTelephony",
 * null, or false.
 */
package com.ixrorio.hsp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixrorio.hsp.ui.ResourceUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    /**
     * Lazily filled caches shared by all callers. Once a field is non-null it is returned as is,
     * with nothing resetting it if the SIM or network changes.
     */
    private static String sImsiNumber = null;
    private static String sNetworkMobileCountry = null;
    private static String sNetworkOperatorName = null;
    private static String sSimOperator = null;

    private NetworkUtil() {
        // private constructor
    }

    /**
     * Maps the active network's type to a label through three switches run in order, and a later
     * switch can overwrite an earlier one. The SDK checks limit the newer type constants to API
     * levels 13 and 8 and up. For example, TYPE_WIFI matches only the last switch and yields
     * "Wi-Fi", while a type that no switch lists leaves "No Connection". The active network is
     * labelled even if it is not yet connected.
     */
    public static String getCurrentNetwork() {
        String network = "No Connection";
        ConnectivityManager connMgr = (ConnectivityManager) ResourceUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            if (networkInfo != null) {
                int type = networkInfo.getType();

                if (Build.VERSION.SDK_INT >= 13) {
                    switch (type) {
                    case ConnectivityManager.TYPE_BLUETOOTH:
                        network = "Bluetooth";
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        network = "Ethernet";
                        break;
                    default:
                        break;
                    }
                }

                if (Build.VERSION.SDK_INT >= 8) {
                    switch (type) {
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                        network = "Cellular";
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        network = "WIMAX";
                        break;
                    default:
                        break;
                    }
                }

                switch (type) {
                case ConnectivityManager.TYPE_MOBILE:
                    network = "Cellular";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    network = "Wi-Fi";
                    break;
                default:
                    break;
                }
            }
        }

        return network;
    }

    /**
     * The ConnectivityManager only gates the lookup. The result is
     * InetAddress.getLocalHost().getHostName(), a host name rather than a numeric address, and
     * "localhost" remains when the manager is missing or the lookup throws.
     */
    public static String getCurrentNetworkIPAddress() {
        String address = "localhost";

        final ConnectivityManager connMgr = (ConnectivityManager) ResourceUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr == null) {
            // ConnectivityManager is null!!
        } else {
            try {
                address = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return address;
    }

    /**
     * Caches the subscriber ID only when it is non-null. A null result, including one left after a
     * thrown exception is printed, is looked up again on the next call.
     */
    public static String getIMSI() {
        String retValue;
        if (sImsiNumber != null) {
            retValue = sImsiNumber;
        } else {
            try {
                TelephonyManager telephonyManager = ((TelephonyManager) ResourceUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE));
                sImsiNumber = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            retValue = sImsiNumber;
        }

        return retValue;
    }

    /**
     * Walks every address of every interface and keeps the last non-loopback one seen, so with
     * several such addresses the result depends on enumeration order. "N/A" is returned when none
     * is found or the enumeration throws SocketException.
     */
    public static String getLocalIpAddress() {
        String ip = "N/A";

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, "getLocalIpAddress Exception:" + ex.toString());
        }

        Log.i(TAG, "getLocalIp :: " + ip);

        return ip;
    }

    /**
     * Interface name fragments grouped as Wi-Fi and cellular. "eth" appears in both arrays, so a
     * name checked against both can match either group.
     */
    public static final String[] WIFI_INTERFACES = { "wlan", "eth", "tiwlan", "athwlan", "ra" };

    public static final String[] CELL_INTERFACES = { "rmnet", "ppp", "pdp", "pnp", "rmnet_sdio", "uwbr", "wimax", "vsnet", "usb",
        "ccmni", "eth" };

    /**
     * Keeps at most the first five characters of the network operator code, e.g. "1234567" becomes
     * "12345". An empty code stays empty, because only null is replaced by "ZZ". Whatever is
     * stored, the fallback included, is reused by later calls.
     */
    public static String getNetworkMobileCountry() {
        if (sNetworkMobileCountry == null) {
            final TelephonyManager tel = (TelephonyManager) ResourceUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tel != null) {
                sNetworkMobileCountry = tel.getNetworkOperator();
                if (sNetworkMobileCountry.length() > 5) {
                    sNetworkMobileCountry = sNetworkMobileCountry.substring(0, 5);
                }
            }
        }

        if (sNetworkMobileCountry == null) {
            sNetworkMobileCountry = "ZZ";
        }

        return sNetworkMobileCountry;
    }

    /**
     * Caches whatever is produced, including the "NoNetworkOp" and "NoTelephony" fallbacks, so a
     * name that is unavailable on the first call is reported that way on later calls too.
     */
    public static String getNetworkOperatorName() {
        String retValue = sNetworkOperatorName;
        if (retValue == null) {
            final TelephonyManager tel = (TelephonyManager) ResourceUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tel != null) {
                retValue = tel.getNetworkOperatorName();
                if (retValue == null) {
                    retValue = "NoNetworkOp";
                }
            } else {
                retValue = "NoTelephony";
            }
            sNetworkOperatorName = retValue;
        }

        return retValue;
    }

    /**
     * Same caching as getNetworkOperatorName, with the SIM operator code cut to its first five
     * characters as in getNetworkMobileCountry.
     */
    public static String getSimOperator() {
        String retValue = sSimOperator;
        if (retValue == null) {
            final TelephonyManager tel = (TelephonyManager) ResourceUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tel != null) {
                retValue = tel.getSimOperator();
                if (retValue.length() > 5) {
                    retValue = retValue.substring(0, 5);
                }
                if (retValue == null) {
                    retValue = "NoSimOp";
                }
            } else {
                retValue = "NoTelephony";
            }
            sSimOperator = retValue;
        }

        return retValue;
    }

    /**
     * Reports whether the active network is connected. It returns false when either the manager or
     * the active network info is missing.
     */
    public static boolean isNetworkConnected() {
        Log.d(TAG, "isNetworkConnected()");
        boolean retValue = false;

        final ConnectivityManager connMgr = (ConnectivityManager) ResourceUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            Log.d(TAG, "isNetworkConnected> ConnectivityManager is null");
        } else {
            final NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                Log.d(TAG, "isNetworkConnected> getActiveNetworkInfo is null");
            } else {
                retValue = activeNetInfo.isConnected();
                Log.d(TAG, "isNetworkConnected> ActiveNetworkInfo: " + activeNetInfo.toString());
                Log.d(TAG, "isNetworkConnected> ActiveNetworkInfo: connected=" + retValue);
            }
        }

        return retValue;
    }

    /**
     * Check if Wi-Fi is connected
     * 
     * @return true if the Wi-Fi network is connected
     */
    public static boolean isWifiConnected() {
        boolean isConnected = false;
        final ConnectivityManager connMgr = (ConnectivityManager) ResourceUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            isConnected = false;
        } else {
            // Asks for the Wi-Fi network's info rather than the active network's, so this can be
            // true while another network is the default.
            final NetworkInfo activeNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (activeNetInfo == null) {
                isConnected = false;
            } else {
                isConnected = activeNetInfo.isConnected();
            }
        }

        return isConnected;
    }
}
