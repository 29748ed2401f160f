/*
 * Stand-in for the browser's netscape.javascript.JSException: what JSObject throws outside a browser.
 */
package netscape.javascript;

public class JSException extends RuntimeException {
    public JSException(String msg) {
        super(msg);
    }
}
