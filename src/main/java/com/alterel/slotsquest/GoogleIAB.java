/*
 * Handles in-app billing purchases of consumable items through an IabHelper and reports the
 * outcome to native code. setMainActivity must be called before start. start creates the helper,
 * sets it up and, on success, queries the inventory and consumes any of six listed coin products
 * still owned. purchaseProductId launches the purchase flow, and the owning activity must forward
 * onActivityResult so the helper can finish it. A successful purchase is then consumed; only a
 * successful consumption calls purchaseCompleted, and a failure at either step calls
 * purchaseFailed.
 */
package com.alterel.slotsquest;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alterel.slotsquest.IabHelper.IabHelper;
import com.alterel.slotsquest.IabHelper.IabResult;
import com.alterel.slotsquest.IabHelper.Inventory;
import com.alterel.slotsquest.IabHelper.Purchase;

public class GoogleIAB
{
        static final String                 TAG                       = "GoogleIAB";
        static final String                 LICENSE_KEY               = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
        Activity                            mainActivity;
        IabHelper                           iabHelper;
        /**
         * First stage of a purchase: on success the purchase is passed to consumeAsync, so the
         * item is consumed before it is provisioned, and consumeFinishedListener sends the final
         * result to native code.
         */
        IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener  = new IabHelper.OnIabPurchaseFinishedListener()
        {
                @Override
                public void onIabPurchaseFinished( IabResult result, Purchase purchase )
                {
                        Log.d(TAG,"purchase finished: " + result + ", purchase: " + purchase );

                        // iabHelper is assigned only in start and never cleared in this class, so
                        // this branch means start was not called.
                        if( iabHelper == null )
                        {
                                Log.e(TAG,"iabHelper is null");
                                purchaseFailed();
                        }
                        else if( result.isFailure() )
                        {
                                Log.e(TAG,"error purchasing: " + result );
                                purchaseFailed();
                        }
                        else
                        {
                                Log.d(TAG,"consuming purchased item");
                                // consumeFinishedListener is declared below, but as an instance
                                // field it is set before any callback can run, so it is non-null
                                // here.
                                iabHelper.consumeAsync( purchase, consumeFinishedListener );
                        }

                        return;
                }
        };
        /**
         * Used both for new purchases and for the startup sweep of owned items, so a leftover
         * purchase found at start also triggers purchaseCompleted, once for each item consumed.
         */
        IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
        {
                @Override
                public void onConsumeFinished( Purchase purchase, IabResult result )
                {
                        Log.d(TAG,"consumption finished. purchase: " + purchase + ", result: " + result );

                        if( iabHelper == null )
                        {
                                Log.e(TAG,"iabHelper is null");
                                purchaseFailed();
                        }
                        else if( !result.isSuccess() )
                        {
                                Log.e(TAG,"error while consuming: " + result );
                                purchaseFailed();
                        }
                        else
                        {
                                Log.d(TAG,"consumption successful. provisioning");
                                purchaseCompleted();
                        }

                        return;
                }
        };

        public void setMainActivity( final Activity activity )
        {
                Log.d(TAG,"setting main activity");
                mainActivity = activity;
        }

        public void start()
        {
                Log.d(TAG,"starting");

                // Each call to start builds a new helper and replaces the field; mainActivity must
                // already be set by setMainActivity.
                iabHelper = new IabHelper( mainActivity, LICENSE_KEY );
                iabHelper.enableDebugLogging( true );
                iabHelper.startSetup( new IabHelper.OnIabSetupFinishedListener()
                {
                        @Override
                        public void onIabSetupFinished( IabResult result )
                        {
                                Log.d(TAG,"setup finished");

                                // Setup failures are only logged; no native callback is made and
                                // no inventory is queried.
                                if( !result.isSuccess() )
                                {
                                        Log.e(TAG,"problem setting up in-app billing: " + result );
                                }
                                else if( iabHelper == null )
                                {
                                        Log.e(TAG,"iabHelper is null");
                                }
                                else
                                {
                                        Log.d(TAG,"setup successful");
                                        Log.d(TAG,"querying inventory");
                                        iabHelper.queryInventoryAsync( new IabHelper.QueryInventoryFinishedListener()
                                        {
                                                @Override
                                                public void onQueryInventoryFinished( IabResult result, Inventory inventory )
                                                {
                                                        Log.d(TAG,"query inventory finished");

                                                        if( iabHelper == null )
                                                        {
                                                                Log.e(TAG,"iabHelper is null");
                                                        }
                                                        else if( result.isFailure() )
                                                        {
                                                                Log.e(TAG,"failed to query inventory: " + result );
                                                        }
                                                        else
                                                        {
                                                                Log.d(TAG,"query inventory was successful");

                                                                // The SKU list is fixed here; owned items not in it
                                                                // are left unconsumed at startup.
                                                                String sku[] =
                                                                        {
																				"com.slots.winnersfunfiesta.coins1","com.slots.winnersfunfiesta.coins2","com.slots.winnersfunfiesta.coins3"
                                                                                ,"com.slots.winnersfunfiesta.coins4","com.slots.winnersfunfiesta.coins5","com.slots.winnersfunfiesta.coins6"
                                                                        };

                                                                for( int skuIndex = 0 ; skuIndex < sku.length ; skuIndex++ )
                                                                {
                                                                        String  s        = sku[skuIndex];
                                                                        // A null result means this SKU is not owned, so
                                                                        // nothing is consumed for it.
                                                                        Purchase purchase = inventory.getPurchase( s );

                                                                        if( purchase != null )
                                                                        {
                                                                                Log.d(TAG,"consuming purchased item: " + s);
                                                                                // Each owned item starts its own asynchronous
                                                                                // consume; with coins2 and coins5 both owned, two
                                                                                // consumes run and purchaseCompleted can be called
                                                                                // twice.
                                                                                iabHelper.consumeAsync( purchase, consumeFinishedListener );
                                                                        }
                                                                }
                                                        }
                                                }

                                        } );
                                }

                                return;
                        }
                } );
                return;
        }

        public void purchaseProductId( String productId )
        {
                Log.d(TAG,"purchasing product id: " + productId );
                // 10001 is passed as the request code; Android returns it through the activity's
                // onActivityResult, which must forward it to this class.
                iabHelper.launchPurchaseFlow( mainActivity, productId, 10001, purchaseFinishedListener );
                return;
        }

        /**
         * The helper receives the purchase result only through this call, so the activity must
         * forward every onActivityResult here.
         */
        public void onActivityResult( int requestCode, int resultCode, Intent data )
        {
                Log.d(TAG,"onActivityResult(" + requestCode + "," + resultCode + "," + data );

                if( iabHelper == null )
                {
                        Log.e(TAG,"iabHelper is null");
                }
                else
                {
                        iabHelper.handleActivityResult( requestCode, resultCode, data );
                        Log.d(TAG,"onActivityResult handled");
                }

                return;
        }

        //
        // native methods
        //
        private native void purchaseCompleted();
        /**
         * Called when the helper is null, the purchase fails or the consumption fails; native code
         * is not told which of these happened.
         */
        private native void purchaseFailed();
}
