// Stand-in for Taobao ACCS (com.taobao.accs.ACCSManager), the channel under Alibaba cloud push, which no
// registry serves: only the application context it holds, set by PushServiceFactory.init.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    public static Context mContext;
}
