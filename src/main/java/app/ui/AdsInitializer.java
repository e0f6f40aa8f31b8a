package app.ui;

import android.app.Activity;
import android.os.RemoteException;

import d.b.b.a.a.c0.a.v2;
import d.b.b.a.a.c0.a.w2;
import d.b.b.a.a.c0.a.x2;
import d.b.b.a.a.c0.a.y2;
import d.b.b.a.h.a.fe0;
import d.b.b.a.h.a.fu;
import d.b.b.a.h.a.os;
import d.b.b.a.h.a.td0;
import d.b.b.a.h.a.u30;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdsInitializer {
    public Activity activity;
    public final AtomicBoolean started = new AtomicBoolean(false);


    public final void initialize() {
        // getAndSet makes this body run at most once per instance, even when both consent paths
        // call it.
        if (started.getAndSet(true)) {
            return;
        }
        Activity activity = this.activity;
        y2 mobileAdsManager = y2.b();
        // The flags are checked and d_4 is set under y2's lock, so across all instances only one
        // caller goes on.
        synchronized (mobileAdsManager.b) {
            if (mobileAdsManager.d_4) {
                return;
            } else if (mobileAdsManager.e) {
                return;
            } else {
                mobileAdsManager.d_4 = true;
            }
        }
        // This check comes after started and d_4 are set, so after a throw later calls return
        // early.
        if (activity == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        synchronized (mobileAdsManager.f) {
            // A RemoteException during setup is logged, and the steps after the catch still run.
            try {
                mobileAdsManager.a(activity);
                mobileAdsManager.g.f4(new x2(mobileAdsManager));
                mobileAdsManager.g.s1(new u30());
                Objects.requireNonNull(mobileAdsManager.h);
                Objects.requireNonNull(mobileAdsManager.h);
            } catch (RemoteException e) {
                fe0.h("MobileAdsSettingManager initialization failed", e);
            }
            os.a(activity);
            // When a flag and J9 both hold, the work goes to that executor; otherwise it runs
            // right here on the calling thread.
            if ((Boolean) fu.a.e()
                    && (Boolean) d.b.b.a.a.c0.a.x.a.d.a(os.J9)) {
                fe0.b("Initializing on bg thread");
                td0.a.execute(new v2(mobileAdsManager,
                        activity));
            } else if ((Boolean) fu.b.e()
                    && (Boolean) d.b.b.a.a.c0.a.x.a.d.a(os.J9)) {
                td0.b.execute(new w2(mobileAdsManager,
                        activity));
            } else {
                fe0.b("Initializing on calling thread");
                mobileAdsManager.d(activity);
            }
        }
    }

    public AdsInitializer(Activity activity) {
        this.activity = activity;
    }

}
