/*
 * Callback contract for login, logout and user-refresh events.
 */
package com.sysavex.controller;

import com.sysavex.model.User;

public interface AuthStateChangedListener {
    void onLogin(User user);

    void onLogut();

    void onUserRefresh(User user);
}
