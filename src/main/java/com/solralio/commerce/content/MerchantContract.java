/*
 * Reads the merchant from the organization path, returning the first row's Merchant or null when
 * the provider yields no rows or building one fails.
 */
package com.solralio.commerce.content;

import android.content.Context;

import com.solralio.commerce.entities.Merchant;

import java.util.ArrayList;

/**
 * ContentProvider support class
 * Provides methods to query merchant information
 *
 */
public class MerchantContract extends ContentContract {

    public static Merchant getMerchant(Context context) {

        ArrayList<Merchant> merchants = getObjects(context, Merchant.class, ORGANIZATION_PATH, null, null, null);

        return merchants.size()>0 ? merchants.get(0) : null;
    }
}
