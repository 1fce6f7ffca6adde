/*
 * Non-instantiable holder of two empty column interfaces tied to the user and friend tables.
 */
package com.project.storage.provider;

/**
 * 数据表约定
 */
public final class ProviderContract {

    private ProviderContract() {}

    /** 用户表（{@link com.project.storage.db.User}） */
    public interface UserColumns {}

    /** 好友表（{@link com.project.storage.db.Friend}） */
    public interface FriendColumns {}
}
