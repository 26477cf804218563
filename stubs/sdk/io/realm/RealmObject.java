// Stand-in for io.realm.RealmObject (see Realm.java): the base class of model classes; the store
// reads and writes their fields by reflection.
package io.realm;

public abstract class RealmObject {
}
