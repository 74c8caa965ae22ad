/*
 * eCoin payment reply; ECoinPayParser leaves tipsCode 0 when the reply has none.
 */
package app.model;

public class ECoinPayResponse {
    public int code;
    public int tipsCode;
}
