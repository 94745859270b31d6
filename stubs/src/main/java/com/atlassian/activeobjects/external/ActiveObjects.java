// Stand-in for the ActiveObjects service: a thin adapter over the EntityManager of activeobjects
// 0.8.2 that turns SQLException into an unchecked exception; get gives null when no row has the id.
package com.atlassian.activeobjects.external;

import java.sql.SQLException;

import net.java.ao.DBParam;
import net.java.ao.EntityManager;
import net.java.ao.Query;
import net.java.ao.RawEntity;

/**
 * Only create, get, find, count and delete are offered here, while the library's ActiveObjects
 * interface also has migrate, executeInTransaction, flushAll and more.
 */
public class ActiveObjects {

    private interface SqlCall<T> {
        T call() throws SQLException;
    }

    private final EntityManager entityManager;

    public ActiveObjects(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    private static <T> T run(SqlCall<T> call) {
        try {
            return call.call();
        } catch (SQLException e) {
            // SQL failures leave here as IllegalStateException, unlike the library, which wraps
            // them in its own unchecked ActiveObjects exception types.
            throw new IllegalStateException(e);
        }
    }

    public <T extends RawEntity<K>, K> T create(Class<T> type, DBParam... params) {
        return run(() -> entityManager.create(type, params));
    }

    public <T extends RawEntity<K>, K> T get(Class<T> type, K key) {
        return run(() -> entityManager.count(type, "ID = ?", key) > 0 ? entityManager.get(type, key) : null);
    }

    public <T extends RawEntity<K>, K> T[] find(Class<T> type) {
        return run(() -> entityManager.find(type));
    }

    public <T extends RawEntity<K>, K> T[] find(Class<T> type, Query query) {
        return run(() -> entityManager.find(type, query));
    }

    public <K> int count(Class<? extends RawEntity<K>> type, Query query) {
        return run(() -> entityManager.count(type, query));
    }

    public void delete(RawEntity<?>... entities) {
        run(() -> {
            entityManager.delete(entities);
            return null;
        });
    }
}
