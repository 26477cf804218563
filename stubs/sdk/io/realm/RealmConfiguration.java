// Stand-in for io.realm.RealmConfiguration (see Realm.java): names the in-memory store by file path.
package io.realm;

import java.io.File;

/**
 * Keeps only the file path and schema version; the library's migration, encryption and in-memory
 * options do not exist on this Builder.
 */
public class RealmConfiguration {
    final String path;
    final long schemaVersion;

    private RealmConfiguration(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    public static class Builder {
        private final File directory = Realm.filesDir();
        private String name = "default.realm";
        private long schemaVersion;

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, name).getAbsolutePath(), schemaVersion);
        }
    }
}
