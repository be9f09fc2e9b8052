package com.lanmerix.soft.common.utils.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * OrmLite row of the User table (DatabaseHelper creates it): the device login password the user
 * asked to remember, and whether they asked.
 */
@DatabaseTable(tableName = "User")
public class User {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String pwd = "";
    @DatabaseField
    private boolean rember;

    /**
     * OrmLite builds rows through this constructor.
     */
    public User() {
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isRember() {
        return rember;
    }

    public void setRember(boolean rember) {
        this.rember = rember;
    }
}
