package com.lanmerix.soft.route_new.utils;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lanmerix.soft.common.utils.db.DatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;

import java.sql.SQLException;
import java.util.List;

/**
 * The remembered device login password, kept as the only row of the ORMLite User table.
 */
public class UserInfoForWifi {

    private final Context context;

    public UserInfoForWifi(Context context) {
        this.context = context;
    }

    /**
     * The stored row, or an empty User (no password, not remembered) when there is none.
     */
    public User readUser() {
        try {
            List<User> users = dao().queryForAll();
            if (!users.isEmpty()) {
                return users.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new User();
    }

    /**
     * Replaces the stored row with this password and remember flag.
     */
    public void saveUser(String pwd, boolean remember) {
        User user = new User();
        user.setPwd(pwd);
        user.setRember(remember);
        try {
            clear();
            dao().create(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forgets the stored password.
     */
    public void clearUser() {
        try {
            clear();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void clear() throws SQLException {
        dao().deleteBuilder().delete();
    }

    private Dao<User, Integer> dao() throws SQLException {
        return DatabaseHelper.getHelper(context, 1).getUserDao();
    }
}
