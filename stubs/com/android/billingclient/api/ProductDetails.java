package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing (not served; no store here): a product of the stand-in store, with its
 * one-time offer (in-app) or its subscription offers.
 */
public class ProductDetails {
    public final String productId;
    public final String productType;
    public final String title;
    public final String name;
    public final String description;
    public final String skuDetailsToken = "";
    public final List<SubscriptionOfferDetails> subscriptionOfferDetails;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final String packageName;

    ProductDetails(String packageName, String productId, String productType, String name, long priceMicros,
                   String currency, String billingPeriod) {
        this.packageName = packageName;
        this.productId = productId;
        this.productType = productType;
        // Title, name and description are all the product id, where Play returns the texts set for
        // the product.
        this.name = name;
        this.title = name;
        this.description = name;
        String formattedPrice = BillingStore.format(priceMicros, currency);
        if ("subs".equals(productType)) {
            List<PricingPhase> phases = new ArrayList<>();
            // One phase that is billed without end (recurrence mode 1, cycle count 0), so a "subs"
            // id "pro_year" gives $14.99 every P1Y.
            phases.add(new PricingPhase(formattedPrice, priceMicros, currency, billingPeriod, 0, 1));
            subscriptionOfferDetails = new ArrayList<>();
            // The offer token is the id plus ":base", not an opaque token from Play.
            subscriptionOfferDetails.add(new SubscriptionOfferDetails(productId + ":base", new ArrayList<String>(),
                    new PricingPhases(phases)));
            oneTimePurchaseOfferDetails = null;
        } else {
            subscriptionOfferDetails = null;
            oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(productId + ":once", formattedPrice,
                    priceMicros, currency);
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static class OneTimePurchaseOfferDetails {
        public final String offerToken;
        public final String formattedPrice;
        public final long priceAmountMicros;
        public final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(String offerToken, String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            this.offerToken = offerToken;
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static class SubscriptionOfferDetails {
        public final String offerToken;
        public final List<String> offerTags;
        public final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, List<String> offerTags, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.offerTags = offerTags;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        public final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = Collections.unmodifiableList(pricingPhaseList);
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static class PricingPhase {
        public final String formattedPrice;
        public final long priceAmountMicros;
        public final String priceCurrencyCode;
        public final String billingPeriod;
        public final int billingCycleCount;
        public final int recurrenceMode;

        PricingPhase(String formattedPrice, long priceAmountMicros, String priceCurrencyCode, String billingPeriod,
                     int billingCycleCount, int recurrenceMode) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
            this.billingCycleCount = billingCycleCount;
            this.recurrenceMode = recurrenceMode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public int getBillingCycleCount() {
            return billingCycleCount;
        }

        public int getRecurrenceMode() {
            return recurrenceMode;
        }
    }
}
