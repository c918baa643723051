/*
 * Sugar ORM record mapped to general_journal_table that holds one journal entry as a description,
 * a date_time string, and its credit and debit sides each serialized into a single text column.
 * All four fields default to empty strings, and any JSON parsing or building is left to callers.
 */
package com.priroren.pkbaseplanstockmanager.database.generalJournal;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "general_journal_table")
public  class GeneralJournalTable extends SugarRecord {




    @Column(name = "description")
    String description = "";

    @Column(name = "date_time")
    String date_time = "";

    /**
     * Holds serialized JSON text, so callers convert it to and from an array when reading or
     * writing.
     */
    @Column(name = "credit_json_array")
    String credit_json_array = "";

    @Column(name = "debit_json_array")
    String debit_json_array = "";





    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getCredit_json_array() {
        return credit_json_array;
    }

    public void setCredit_json_array(String credit_json_array) {
        this.credit_json_array = credit_json_array;
    }

    public String getDebit_json_array() {
        return debit_json_array;
    }

    public void setDebit_json_array(String debit_json_array) {
        this.debit_json_array = debit_json_array;
    }
}
