// Stand-in for the Firebase Realtime Database (a server, not rebuilt): a node of the JSON file,
// read once for the listener and answered on the main thread; a missing file or node is cancelled.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

public class DatabaseReference {
    private final String file;
    private final String path;

    DatabaseReference(String file, String path) {
        this.file = file;
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object value;
        try {
            value = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), "UTF-8"));
            for (String key : path.split("/")) {
                value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
            }
        } catch (Exception e) {
            value = new DatabaseError(e.toString());
        }
        final Object node = value == null ? new DatabaseError("No node at " + path) : value;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (node instanceof DatabaseError) {
                    listener.onCancelled((DatabaseError) node);
                } else {
                    listener.onDataChange(new DataSnapshot(node));
                }
            }
        });
    }
}
