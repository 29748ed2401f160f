/*
 * Contract for components that receive an account name, a PasswordManager and a DialogManager
 * through setConsole.
 */
package com.soltevo.console;

import com.soltevo.admin.PasswordManager;
import com.soltevo.gui.DialogManager;

public interface FilerConsolable {
    public void setConsole(String account, PasswordManager pwm, DialogManager dm);
}
