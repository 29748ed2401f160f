/*
 * Holds one console task entry: parent, label, class name, a type code, optional help text and a
 * window flag. The shorter constructors default help to null and iswindow to false.
 */
package com.soltevo.console;

public class FilerTask {
    String parent;
    String label;
    String className;
    boolean iswindow;
    String help;
    int type;

    /**
     * Codes for type; the constructors store any int without checking it against these.
     */
    public static final int STATUS = 1;
    public static final int CONFIG = 2;
    public static final int TASK   = 3;
    public static final int DOC   = 4;

    public FilerTask(String parent, String label, String classname, int type) {
        this(parent, label, classname, type, null, false);
    }

    public FilerTask(String parent, String label, String classname, int type, String helptext) {
        this(parent, label, classname, type, helptext, false);
    }

    public FilerTask(String parent, String label, String classname, int type, String helptext,boolean iswindow) {
        this.parent = parent;
        this.label = label;
        this.className = classname;
        this.type = type;
        this.help = helptext;
        this.iswindow = iswindow;
    }
}
