/*
 * Small screen for inspecting the information.txt file that SignupActivity writes under royaldir
 * on external storage. The floating button reads the whole file and shows it in a toast, and the
 * other button deletes it.
 */
package com.solrazo.royaltv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.solrazo.royaltv.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class TestActivity extends AppCompatActivity {

    public void deleteInformationFile(Context context) {

        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path + "/royaldir");

        if (!file.exists()) {
            file.mkdir();
        }

        try {
            File informationFile = new File(file, "information.txt");
            // The file is removed only if it exists; the directory stays in place.
            if (informationFile.exists()) {
                informationFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public StringBuilder readInformationFile(Context context, String text) {
        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path + "/royaldir");

        // Returns null without reading when the directory is missing; a missing file inside it
        // throws on open and also ends in null through the catch.
        if (!file.exists()) {
            return null;
        }

        try {
            File informationFile = new File(file, "information.txt");
            Log.e("readFileOnInternal", informationFile.getPath());

            BufferedReader br = new BufferedReader(new FileReader(informationFile));
            String line;

            // Each line is copied back with a '\n' after it, so a file holding
            // "activation_code(-)ABC" yields that text plus one newline.
            StringBuilder content = new StringBuilder();
            while ((line = br.readLine()) != null) {
                content.append(line);
                content.append('\n');

                // the comparison result is not used; the whole file is read
                String[] infoLine = line.split("\\(-\\)");
                infoLine[0].equals(text);
            }
            br.close();
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        Button button = findViewById(R.id.button);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The key passed in only feeds the per-line comparison; the returned text is the
                // whole file.
                StringBuilder page = readInformationFile(getApplicationContext(), "activation_code");

                // no file to read shows the common failure message
                Toast.makeText(getApplicationContext(), page != null ? page : getString(R.string.common_message), Toast.LENGTH_LONG).show();


            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteInformationFile(getApplicationContext());
            }
        });
    }
}
