/*
 * Resends stored pay results in the background. A single process-wide instance, built from the
 * application context of the first caller, owns its own database helper. startWorker launches a
 * PendingOrdersThread that drains the table: it repeatedly loads every row, sends each one and
 * deletes those the server accepts, until a load finds nothing.
 */
package com.evrania.sdk.amazon.iap;

import android.content.Context;

import com.evrania.sdk.amazon.iap.entity.IapResultRecord;
import com.evrania.sdk.amazon.iap.util.IapLog;

import java.util.ArrayList;

/**
 * This worker is responsible to handle unnotified pay results
 */
public class PendingOrdersHandler {
	
	private Context context = null;
    
	private PayResultDbHelper db = null;
    private ArrayList<IapResultRecord> pendingResults = null;
    
    /**
     * Set while processPendingResults is looping; startWorker reads it to skip starting another
     * thread.
     */
    private volatile boolean running = false;
    
    private static volatile PendingOrdersHandler instance = null;
    
    private PendingOrdersHandler(Context context){
    	this.context = context;
    	
    	//create db
    	this.db = new PayResultDbHelper(this.context);
    }
    
    public static void start(Context context){
    	if(context != null){
    		PendingOrdersHandler.getInstance(context).startWorker();
    	}
    }
    
    /**
     * Double-checked locking on the volatile field creates the instance once; contexts passed on
     * later calls are ignored.
     */
    private static PendingOrdersHandler getInstance(Context context){
        if(instance == null){
            synchronized (PendingOrdersHandler.class){
                if(instance == null){
                    instance = new PendingOrdersHandler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    
    /**
     * synchronized serializes callers, so two drains never run at once. A thread that waits here
     * starts a fresh pass once the previous one ends.
     */
    final synchronized void processPendingResults(){
    	IapLog.info("AmazonIapOrdersHandler working() called");
    	if(this.running){
    		IapLog.info("THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
    		return;
    	}
    	
    	// set working status
    	this.running = true;
    	
    	while(true){
    		// clear unnotified results and previous finished results
    		if(pendingResults != null){
    			pendingResults.clear();
    			pendingResults = null;
    		}
    		
    		// load unnotified results from the db
    		pendingResults = db.loadResults();
    		// An empty table ends the loop. Records whose send failed stay in the table and are
    		// picked up by the next pass.
    		if(pendingResults != null && pendingResults.size()>0){
    			IapLog.info("FIND UNNOTIFIED PAY RESULT(S) IN THE DB,NOW START TO NOTIFY");
    		}else{
    			IapLog.info("NO PAY RESULT IN THE DB ANYMORE,NOW STOP");
    			break;
    		}
    		
    		int size = pendingResults.size();
            for (int index = 0; index < size; index++) {
                final IapResultRecord record = pendingResults.get(index);
                
                IapLog.info("order handler is trying to send a pay result");
        		boolean sendOK = PayResultSender.sendPayResult(record);
        		
        		if(sendOK){
        			//delete result from the db 
        			db.deleteResult(record);
        		}else{
                	//if a send fails, wait for 1.5 minutes before going on
        			try{
        				// 90 * 1000 ms is 90 seconds of waiting after each failed send before the
        				// next record; a pass with 3 failures waits 270 seconds.
        				Thread.sleep(90*1000);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        		}
    		}
    	}//end while
    	
    	// set stop status
    	this.running = false;
    	return;
    }
    

    public void startWorker() {
    	// This is only a check: the worker thread sets the flag, so a call just after another
    	// startWorker can still start a thread, which then waits on processPendingResults.
    	if(running){
    		IapLog.info("An Active Handler Thread for sending orders is already running,return immediately");
    		return;
    	}
    	
    	new PendingOrdersThread(this).start();
    }
}
