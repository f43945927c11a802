/*
 * Stand-in for the channel SDK's payment service; billing is not rebuilt. pay keeps the order and
 * role that it got and answers unpaid.
 */
package com.duomixiaomi;

import android.app.Activity;
import android.util.Log;

import com.duomixiaomi.entity.GameRoleInfo;
import com.duomixiaomi.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();

    private OrderInfo orderInfo;
    private GameRoleInfo gameRoleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        this.orderInfo = orderInfo;
        this.gameRoleInfo = roleInfo;
        Log.i("Payment", "unpaid: " + orderInfo);
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}
