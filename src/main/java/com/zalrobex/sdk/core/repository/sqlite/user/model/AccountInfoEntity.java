/*
 * ORMLite row for the account_info table, holding an account id and a creation time in millis.
 * update copies both values from a WeplanAccount, updateExtra replaces only the id, and invoke
 * sets only the creation time. update and invoke both return this, so calls can be chained.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model;

import Ef.l_2;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.AccountInfo;
import com.zalrobex.weplansdk.WeplanAccount;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "account_info")
public final class AccountInfoEntity implements WeplanAccount, l_2 {

    public static final class Field {
        public final static Field INSTANCE = new Field();
        private Field() {

        }

        public static final String ID = "_id";
        public static final String USER_ACCOUNT = "user_account";
        public static final String CREATION_TIMESTAMP = "creation_timestamp";
    }

    @DatabaseField(generatedId = true, columnName = Field.ID, allowGeneratedIdInsert = true)
    private int id;

    /**
     * Starts as an empty string rather than null until update or updateExtra assigns it.
     */
    @DatabaseField(columnName = Field.USER_ACCOUNT)
    private String weplanAccountId = "";

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private long creationTimestamp;

    @Override
    public WeplanDate getCreationDate() {
        // Built from millis alone, because this table stores no timezone.
        return new WeplanDate(creationTimestamp);
    }

    public final int getId() {
        return this.id;
    }

    @Override
    public String getWeplanAccountId() {
        return this.weplanAccountId;
    }

    @Override
    public boolean hasValidWeplanAccount() {
        return WeplanAccount.Helper.hasValidWeplanAccount(this);
    }

    public final void setId(int id) {
        this.id = id;
    }

    /**
     * Overwrites both stored values; the account's creation date must be non-null because it is
     * dereferenced for its millis.
     */
    public final AccountInfoEntity update(WeplanAccount weplanAccount) {
        this.weplanAccountId = weplanAccount.getWeplanAccountId();
        this.creationTimestamp = weplanAccount.getCreationDate().getMillis();
        return this;
    }

    /**
     * Changes only the account id and leaves the creation timestamp as it was.
     */
    public final void updateExtra(AccountInfo accountInfo) {
        this.weplanAccountId = accountInfo.getWeplanAccountId();
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((WeplanDate) obj);
    }

    public AccountInfoEntity invoke(WeplanDate weplanDate) {
        this.creationTimestamp = weplanDate.getMillis();
        return this;
    }
}
