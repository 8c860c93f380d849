package sh.lilith.lilithforum.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {

  private static NetworkType lastNetworkType;

  public static NetworkType getNetworkType(Context context) {
    NetworkType networkType = null;

    NetworkInfo networkInfo = null;
    ConnectivityManager manager = null;
    try {
      manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      networkInfo = manager.getActiveNetworkInfo();

      if (networkInfo != null) {
        if (networkInfo.isConnectedOrConnecting() || networkInfo.isRoaming()) {
          if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = NetworkType.WIFI;
          }

          if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (networkInfo.getSubtype() <= TelephonyManager.NETWORK_TYPE_CDMA) {
              networkType = isWapProxy(networkInfo.getExtraInfo()) ? NetworkType.WAP_2G : NetworkType.NET_2G;
            } else {
              networkType = isWapProxy(networkInfo.getExtraInfo()) ? NetworkType.WAP_3G : NetworkType.NET_3G;
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (networkType == null) {
      networkType = NetworkType.UNAVAILABLE;
    }
    if (networkType == NetworkType.WIFI) {
      networkType.extraInfo = "wifi";
    } else if (networkInfo != null) {
      String info = networkInfo.getExtraInfo();
      networkType.extraInfo = (info != null) ? info : networkInfo.getSubtypeName();
    }

    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String operator = tm.getNetworkOperatorName();
    if (operator == null || operator.length() == 0) {
      networkType.operatorName = "unknown";
    } else {
      networkType.operatorName = operator;
    }

    lastNetworkType = networkType;
    return networkType;
  }

  private static boolean isWapProxy(String extraInfo) {
    return extraInfo != null && extraInfo.contains("wap");
  }

}
