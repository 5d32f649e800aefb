/*
 * Queries employees from the provider through ContentContract. The current employee is the first
 * row of the current-user path, or null when there are no rows or the lookup fails.
 */
package com.solralio.commerce.content;

import android.content.Context;
import android.database.Cursor;

import com.solralio.commerce.entities.Employee;

import java.util.ArrayList;

/**
 * ContentProvider support class
 * Provides methods to query current logged in or list of all employees
 *
 */
public class EmployeeContract extends ContentContract {

    public static Employee getCurrentEmployee(Context context) {

        ArrayList<Employee> employees = getObjects(context, Employee.class, USER_PATH_CURRENT, null, null, null);

        return employees.size() > 0 ? employees.get(0) : null;
    }

    public static int getEmployeesCount(Context context) {

        Cursor cursor = queryObjects(context, USER_PATH_ALL, null, null, null);

        if (cursor == null) {
            // -1 marks that no cursor was obtained, which keeps it apart from a real count of
            // zero.
            return -1;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }


    public static Employee[] getEmployees(Context context) {

        ArrayList<Employee> employees = getObjects(context, Employee.class, USER_PATH_ALL, null, null, null);

        // Gives an empty array when getObjects found nothing, for example when the provider is
        // unavailable.
        return employees.toArray(new Employee[employees.size()]);
    }

}
