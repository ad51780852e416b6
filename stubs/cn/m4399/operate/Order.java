/* Stand-in for the 4399 operate SDK's recharge order (billing service, not rebuilt here). */
package cn.m4399.operate;

public class Order {
    final int money;
    final String mark;
    String commodity;

    public Order(int money, String mark) {
        this.money = money;
        this.mark = mark;
    }

    public Order supportExcess(boolean supportExcess) {
        return this;
    }

    public Order commodity(String commodity) {
        this.commodity = commodity;
        return this;
    }

    @Override
    public String toString() {
        return "order " + mark + " (" + commodity + ", " + money + " yuan)";
    }
}
