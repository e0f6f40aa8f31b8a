package app.ui;

import com.selreto.quickvoicerecorder.AppOpenManager;

public class AppOpenAdCallback extends d.b.b.a.a.m {
    public final AppOpenManager appOpenManager;

    /**
     * Clearing the used ad before fetchAd() lets a new one load. isShowingAd is static and shared.
     */
    @Override
    public void a() {
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appOpenManager.fetchAd();
    }

    @Override
    public void b(d.b.b.a.a.b_2 adError) {
    }

    @Override
    public void c() {
        // Set here and cleared in a().
        AppOpenManager.isShowingAd = true;
    }

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }
}
