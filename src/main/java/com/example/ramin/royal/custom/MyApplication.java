/*
 * Application subclass that loads the app's asset fonts once at process start and keeps them as
 * Typeface fields, so custom views reuse one object per font instead of reading the asset for each
 * view. Views reach them by casting getApplicationContext() to this class and calling a getter,
 * which works only when the manifest names this class as the application.
 */
package com.example.ramin.royal.custom;

import android.app.Application;
import android.graphics.Typeface;

public class MyApplication extends Application {

    /**
     * Static handle to the running application, set at the end of onCreate and null before that.
     */
    public static MyApplication instance;
Typeface casablanca;
    Typeface yekan;
    Typeface koodakBold;
    Typeface broya;
    Typeface iranianSans;
    Typeface robotoBold;
    Typeface vazirRegular;
    Typeface iranSans;
    Typeface auto;
    Typeface bello;
    Typeface seguiBl;
    Typeface gil;
    Typeface yekanBold;
    Typeface robotoRegular;

    public Typeface getKoodak() {
        return  koodakBold;
    }
    public  Typeface getGil(){return gil;}

    public Typeface getRobotoRegular() {
        return robotoRegular;
    }

    public  Typeface getIranSans(){
        return iranSans;
    }
    public Typeface getSeguiBl() {
        return seguiBl;
    }


    public  Typeface getYekan(){
        return yekan;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Each font is read from the assets folder under the exact file name given, so a renamed
        // or missing file makes createFromAsset fail during startup.
        casablanca = Typeface.createFromAsset(getAssets(), "fonts/casablanca.ttf");
        yekan = Typeface.createFromAsset(getAssets(), "fonts/yekan.ttf");
        yekanBold= Typeface.createFromAsset(getAssets(), "fonts/yekan_bold.ttf");
        koodakBold = Typeface.createFromAsset(getAssets(), "fonts/bkoodakbold.ttf");
        broya   = Typeface.createFromAsset(getAssets(), "fonts/broya.ttf");
        iranianSans   = Typeface.createFromAsset(getAssets(), "fonts/iraniansans.ttf");
        robotoBold   = Typeface.createFromAsset(getAssets(), "fonts/robotobold.ttf");
        robotoRegular   = Typeface.createFromAsset(getAssets(), "fonts/robotoregular.ttf");
        vazirRegular   = Typeface.createFromAsset(getAssets(), "fonts/vazirregular.ttf");
        iranSans= Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf");
        auto= Typeface.createFromAsset(getAssets(), "fonts/auto.ttf");
        bello= Typeface.createFromAsset(getAssets(), "fonts/bello.ttf");
        seguiBl= Typeface.createFromAsset(getAssets(), "fonts/seguibl.ttf");
        gil = Typeface.createFromAsset(getAssets(), "fonts/GIL____.TTF");

        // Assigned after all fonts are loaded, so a non-null instance already has its Typeface
        // fields set.
        instance = this;

    }

}
