/*
 * Copies remote settings into the GeneralData shared preferences while a splash shows, then opens
 * MainFragActivity. getData stores web addresses and a cover value from the GeneralData node, and
 * check_update stores the "Valid" number as checkUpdate. Only the GeneralData read, through
 * dataRead, holds back the move to the main screen. onDestroy detaches both listeners.
 */
package com.elvarel.easyenglishlite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.CountDownLatch;

public class SplashScreenActivity extends AppCompatActivity {
    SharedPreferences.Editor editor1;
    SharedPreferences sharedPreferences1;
    ValueEventListener dataListener, updateListener;
    /**
     * Has a count of one: the first countDown releases the waiting thread, and later calls have no
     * effect.
     */
    final CountDownLatch dataRead = new CountDownLatch(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        sharedPreferences1 = getSharedPreferences("GeneralData", Context.MODE_PRIVATE);
        // A single editor shared by both callbacks; each apply commits its pending changes in
        // memory and writes them to disk asynchronously.
        editor1 = sharedPreferences1.edit();

        // Both reads are asynchronous; the splash waits for the first one before moving on.
        getData();
        check_update();

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // At least two seconds, and until GeneralData is read, after which the main
                    // screen starts from this background thread and the splash closes.
                    sleep(2000);
                    dataRead.await();
                    Intent intent = new Intent(SplashScreenActivity.this, MainFragActivity.class);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    // If the thread is interrupted, the main screen is not opened.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void getData() {
        dataListener = FirebaseDatabase.getInstance().getReference().child("GeneralData").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    // Every child overwrites the same five keys, so with several children the last
                    // one read wins. A missing field writes null, which removes that key.
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        String MyWeb = ds.child("MyWeb").getValue(String.class);
                        String mainWeb = ds.child("MainWeb").getValue(String.class);
                        String payWeb = ds.child("payWeb").getValue(String.class);
                        String vocabWeb = ds.child("vocabWeb").getValue(String.class);
                        String coverOne = ds.child("coverOne").getValue(String.class);

                        editor1.putString("coverOne", coverOne);
                        editor1.putString("vocabWeb", vocabWeb);
                        editor1.putString("MainWeb", mainWeb);
                        editor1.putString("MyWeb", MyWeb);
                        editor1.putString("payWeb", payWeb);
                        editor1.apply();
                    }
                } catch (Exception ignored) {

                }
                dataRead.countDown();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                dataRead.countDown();
            }
        });
    }

    public void check_update() {
        updateListener = FirebaseDatabase.getInstance().getReference().child("versionlite").child("v2").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // As with GeneralData, the last child read sets checkUpdate.
                for (DataSnapshot ds : snapshot.getChildren()) {
                    long Valid = ds.child("Valid").getValue(Long.class);
                    editor1.putLong("checkUpdate", Valid);
                    editor1.apply();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed before the read lets its thread go on, as it did before waiting.
        dataRead.countDown();
        FirebaseDatabase.getInstance().getReference().child("GeneralData").removeEventListener(dataListener);
        FirebaseDatabase.getInstance().getReference().child("versionlite").child("v2").removeEventListener(updateListener);
    }
}
