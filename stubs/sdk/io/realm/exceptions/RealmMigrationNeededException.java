// Stand-in for io.realm.exceptions.RealmMigrationNeededException (see io/realm/Realm.java).
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        // The path is appended to the message here. Realm's exception keeps the message as given
        // and returns the path from getPath.
        super(detailMessage + " (" + canonicalRealmPath + ")");
    }
}
