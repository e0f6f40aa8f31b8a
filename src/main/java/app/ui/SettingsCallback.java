package app.ui;

import com.selreto.quickvoicerecorder.SettingsActivity.SettingsOwner;

public class SettingsCallback extends d.b.b.a.a.m {
    public final SettingsOwner owner;

    public SettingsCallback(SettingsOwner owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        this.owner.activity.finish();
    }

    @Override
    public void b(d.b.b.a.a.b_2 appOpenAd) {

    }

    @Override
    public void c() {

    }
}
