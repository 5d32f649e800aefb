/*
 * Holds one staff member's record and exposes it through read-only getters. The record can be
 * built from a database cursor row or from a parcel. The cursor constructor joins first and last
 * name, maps the role column to a single Roles value and turns stored times into Dates. The parcel
 * path carries only the record id, names, email, phone and current flag, so roles and login times
 * are null on an object read from a parcel. Parcel reads and writes must stay in the same order.
 */
package com.solralio.commerce.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.content.ContentObject;
import com.solralio.utilities.BaseParcel;

import java.util.Date;

public class Employee extends ContentObject {

    public static final String EMPLOYEE_FIRST_NAME_COLUMN = "FIRST_NAME";
    public static final String EMPLOYEE_LAST_NAME_COLUMN = "LAST_NAME";
    public static final String EMPLOYEE_ROLES_COLUMN = "ROLE_ID";
    public static final String LAST_LOGGED_IN_TIME_COLUMN = "LAST_LOGGED_IN_TIME";
    public static final String LAST_LOGGED_OUT_TIME_COLUMN = "LAST_LOGGED_OUT_TIME";
    public static final String EMAIL_ADDRESS_COLUMN = "EMAIL";
    public static final String PHONE_NUMBER_COLUMN = "PHONE_NUMBER";
    public static final String IS_CURRENT_EMPLOYEE_COLUMN = "IS_CURRENT_EMPLOYEE";

    /**
     * Full name in the form "first last". The cursor constructor copies it into
     * employeeDisplayName, so both start out equal.
     */
    private String employeeName;
    private String employeeDisplayName ;
    /**
     * Holds exactly one role when filled from a cursor, and stays null when the role column can't
     * be matched.
     */
    private Roles[] employeeRoles;
    private String emailAddress;
    private String phoneNumber;
    private Date lastLoggedInTime;
    private Date lastLoggedOutTime;
    private boolean currentEmployee;

    public String getRecordId() {
        return recordId;
    }

    /**
     * Returns the superclass creator's object when that object is an Employee; otherwise reads the
     * fields below at the recommended parcel version.
     */
    public static final Parcelable.Creator<Employee> CREATOR = new ParcelCreator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel in) {
            BaseParcel obj = super.createFromParcel(in);
            if ((null != obj) && Employee.class.isInstance(obj)) {
                return (Employee) obj;
            }
            return new Employee(in,getRecommendedParcelVersion());
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };

    /**
     * Reads after the superclass part, in the order writeToParcel writes. A byte of 0 means not
     * current and any other value means current.
     */
    public Employee(Parcel in, int ParcelVersion) {
        super(in, ParcelVersion);
        this.recordId = in.readString();
        this.employeeName = in.readString();
        this.employeeDisplayName = in.readString();
        this.emailAddress = in.readString();
        this.phoneNumber = in.readString();
        this.currentEmployee = (in.readByte() != 0);
    }

    /**
     * Writes the superclass part first, then the same sequence the parcel constructor reads, with
     * the current flag sent as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.recordId);
        out.writeString(this.employeeName);
        out.writeString(this.employeeDisplayName);
        out.writeString(this.emailAddress);
        out.writeString(this.phoneNumber);
        out.writeByte((byte)(this.currentEmployee ? 1 : 0));
    }

    /**
     * getRole gives the short role string, but valueOf looks a constant up by its name, such as
     * MERCHANT_ADMIN, not by that string.
     */
    public enum Roles {
        MERCHANT_ADMIN("ADMIN"),
        MERCHANT_MANAGER("MANAGER"),
        MERCHANT_CASHIER("CASHIER"),
        MERCHANT_STAFF("STAFF");

        private final String role;

        Roles(String role) {
            this.role = role;
        }

        public String getRole() {
            return role;
        }
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor before calling.
     */
    public Employee(Context context, Cursor cursor) {
        super(context, cursor);

        int columnIndex = cursor.getColumnIndex(EMPLOYEE_FIRST_NAME_COLUMN);
        employeeName = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(EMPLOYEE_LAST_NAME_COLUMN);
        // With "Ann" and "Lee" the name becomes "Ann Lee".
        employeeName = employeeName + " " + cursor.getString(columnIndex);
        employeeDisplayName = employeeName;

        columnIndex = cursor.getColumnIndex(EMPLOYEE_ROLES_COLUMN);
        try {
            // A stored "MERCHANT_CASHIER" gives one cashier role. "CASHIER" or a null value
            // throws, the throw is caught below, and employeeRoles stays null.
            employeeRoles = new Roles[]{Roles.valueOf(cursor.getString(columnIndex))};
        } catch (IllegalArgumentException | NullPointerException e) {
            // unknown or missing role, roles stay unset
        }

        columnIndex = cursor.getColumnIndex(EMAIL_ADDRESS_COLUMN);
        emailAddress = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(PHONE_NUMBER_COLUMN);
        phoneNumber = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(IS_CURRENT_EMPLOYEE_COLUMN);
        // A missing column gives index -1, which this check turns into false instead of reading.
        // Any nonzero stored int counts as current.
        currentEmployee = (columnIndex >= 0) && (cursor.getInt(columnIndex) != 0);

        long time;

        // Date takes milliseconds since the epoch, so a stored 0 yields a Date at the epoch rather
        // than null.
        columnIndex = cursor.getColumnIndex(LAST_LOGGED_IN_TIME_COLUMN);
        time = cursor.getLong(columnIndex);
        lastLoggedInTime = new Date(time);
        columnIndex = cursor.getColumnIndex(LAST_LOGGED_OUT_TIME_COLUMN);
        time = cursor.getLong(columnIndex);
        lastLoggedOutTime = new Date(time);


    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getEmployeeDisplayName() {
        return employeeDisplayName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public Roles[] getEmployeeRoles() {
        return employeeRoles;
    }

    public Date getLastLoggedInTime() {
        return lastLoggedInTime;
    }

    public Date getLastLoggedOutTime() {
        return lastLoggedOutTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isCurrentEmployee() {
        return currentEmployee;
    }
}
