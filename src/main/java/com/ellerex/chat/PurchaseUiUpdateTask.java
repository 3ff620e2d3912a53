/*
 * Runs on the UI thread once product details arrive and writes the string from each product's
 * skuDetails.a() into one of six bonus labels of the coin screen, picked by the product's list
 * position.
 */
package com.ellerex.chat;

public final class PurchaseUiUpdateTask implements Runnable {
    public final PurchaseBillingCallback owner;

    public PurchaseUiUpdateTask(PurchaseBillingCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        for (int i = 0; i < owner.activity.products.size(); i++) {
            // Each index has its own try, so an exception for one product is printed and the loop
            // goes on to the next.
            try {
                if(owner.activity.products.get(i).skuDetails != null){

                    // Position picks the label: index 0 fills bonus3000Text and so on up to index
                    // 5 for bonus100000Text; indexes past 5 and products without details leave
                    // labels unchanged.
                    if(i==0){
                        owner.activity.bonus3000Text.setText(owner.activity.products.get(i).skuDetails.a());

                    }else if(i==1){
                        owner.activity.bonus4500Text.setText(owner.activity.products.get(i).skuDetails.a());

                    }else if(i==2){
                        owner.activity.bonus5000Text.setText(owner.activity.products.get(i).skuDetails.a());

                    }else if(i==3){
                        owner.activity.bonus10000Text.setText(owner.activity.products.get(i).skuDetails.a());

                    }else if(i==4){
                        owner.activity.bonus30000Text.setText(owner.activity.products.get(i).skuDetails.a());

                    }else if(i==5){
                        owner.activity.bonus100000Text.setText(owner.activity.products.get(i).skuDetails.a());

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
