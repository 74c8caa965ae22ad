/*
 * Order reply as CreateOrderParser fills it; orderInfo stays null when the reply has none.
 */
package app.model;

public class CreateOrderResponse {
    public int code;
    public int tipsCode;
    public OrderInfo orderInfo;

    public static class OrderInfo {
        public String orderNo;
        public String payUrl;
    }
}
