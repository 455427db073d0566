package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing (not served; no store here): the products a details query asks for.
 */
public class QueryProductDetailsParams {
    final List<Product> productList;

    public QueryProductDetailsParams(Builder builder) {
        this.productList = new ArrayList<>(builder.productList);
    }

    public static class Builder {
        List<Product> productList = new ArrayList<>();

        public Builder setProductList(List<Product> productList) {
            this.productList = productList;
            return this;
        }

        /**
         * Unlike Google Play Billing, whose build throws IllegalArgumentException for an unset or
         * empty product list, this stub builds from any list, an empty one included.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(this);
        }
    }

    public static class Product {
        final String productId;
        final String productType;

        Product(Builder builder) {
            this.productId = builder.productId;
            this.productType = builder.productType;
        }

        public static class Builder {
            public String productId;
            public String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                if (productId == null || productType == null) {
                    throw new IllegalArgumentException("Product id and type must be set.");
                }
                return new Product(this);
            }
        }
    }
}
