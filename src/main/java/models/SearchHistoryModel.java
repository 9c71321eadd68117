package models;

/**
 * One saved search of tbl_search_history.
 */
public class SearchHistoryModel {

    public String value, dateTime, type;
}
