package com.midanor.dtdataengine.local.helper;

import android.content.Context;

import com.midanor.dtdataengine.local.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the cache database. Its rows are copies of server answers, so a schema change drops and
 * recreates the tables instead of migrating them.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
