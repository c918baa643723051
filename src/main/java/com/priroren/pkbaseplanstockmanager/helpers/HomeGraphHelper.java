/*
 * Builds the dashboard line chart of daily sales, purchases, expenses, cost of sale, gross profit
 * and net profit over a date range. drawGraphs first expands the range into a list of dd/MM/yyyy
 * day strings with getDates. It then asks each get...GraphDataPoints method for one point per day,
 * looked up in GraphsTable by that exact string. The list index becomes each point's x value, and
 * the same list supplies the x-axis labels, so points and labels line up because every series is
 * built from that one list. getCalculatedDate produces strings in the same pattern for callers
 * choosing a range.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeGraphHelper {

    /**
     * Every series array has exactly one non-null entry per day in the range. So the length checks
     * below add all six series when the range has at least one day, and none when it is empty.
     * Each series is still built and styled even when it is not added.
     */
    public static void drawGraphs(FragmentActivity activity, GraphView graph, String fromDate, String toDate) {

        List<String> datesList = getDates(fromDate, toDate);

        DataPoint[] salePoints = getSaleGraphDataPoints(datesList);
        DataPoint[] purchasePoints = getPurchaseGraphDataPoints(datesList);
        DataPoint[] expensePoints = getExpenseGraphDataPoints(datesList);
        DataPoint[] costOfSalePoints = getCostOfSaleGraphDataPoints(datesList);
        DataPoint[] grossProfitPoints = getGrossProfitGraphDataPoints(datesList);
        DataPoint[] netProfitPoints = getNetProfitGraphDataPoints(datesList);

        // All six series share the same marker radius and line thickness; only the colour resource
        // and legend title differ, and these are what set the lines apart in the top-aligned
        // legend.
        LineGraphSeries<DataPoint> saleSeries = new LineGraphSeries<>(salePoints);
        saleSeries.setDrawDataPoints(true);
        saleSeries.setDataPointsRadius(8);
        saleSeries.setThickness(6);
        saleSeries.setColor(activity.getResources().getColor(R.color.green));
        saleSeries.setTitle(activity.getResources().getString(R.string.st_dashboard_graph_sale_series));

        LineGraphSeries<DataPoint> purchaseSeries = new LineGraphSeries<>(purchasePoints);
        purchaseSeries.setDrawDataPoints(true);
        purchaseSeries.setDataPointsRadius(8);
        purchaseSeries.setThickness(6);
        purchaseSeries.setColor(activity.getResources().getColor(R.color.orange));
        purchaseSeries.setTitle(activity.getResources().getString(R.string.st_dashboard_graph_purchase_series));

        LineGraphSeries<DataPoint> expenseSeries = new LineGraphSeries<>(expensePoints);
        expenseSeries.setDrawDataPoints(true);
        expenseSeries.setDataPointsRadius(8);
        expenseSeries.setThickness(6);
        expenseSeries.setColor(activity.getResources().getColor(R.color.yellow));
        expenseSeries.setTitle(activity.getResources().getString(R.string.st_dashboard_graph_expense_series));

        LineGraphSeries<DataPoint> costOfSaleSeries = new LineGraphSeries<>(costOfSalePoints);
        costOfSaleSeries.setDrawDataPoints(true);
        costOfSaleSeries.setDataPointsRadius(8);
        costOfSaleSeries.setThickness(6);
        costOfSaleSeries.setColor(activity.getResources().getColor(R.color.colorAccent));
        costOfSaleSeries.setTitle(activity.getResources().getString(R.string.st_dashboard_graph_cost_of_sale_series));

        LineGraphSeries<DataPoint> grossProfitSeries = new LineGraphSeries<>(grossProfitPoints);
        grossProfitSeries.setDrawDataPoints(true);
        grossProfitSeries.setDataPointsRadius(8);
        grossProfitSeries.setThickness(6);
        grossProfitSeries.setColor(activity.getResources().getColor(R.color.indigo));
        grossProfitSeries.setTitle(activity.getResources().getString(R.string.st_dashboard_graph_gross_profit_series));

        LineGraphSeries<DataPoint> netProfitSeries = new LineGraphSeries<>(netProfitPoints);
        netProfitSeries.setDrawDataPoints(true);
        netProfitSeries.setDataPointsRadius(8);
        netProfitSeries.setThickness(6);
        netProfitSeries.setColor(activity.getResources().getColor(R.color.greenish));
        netProfitSeries.setTitle(activity.getResources().getString(R.string.st_dashboard_graph_net_profit_series));


        if (salePoints != null && salePoints.length > 0)
            graph.addSeries(saleSeries);

        if (purchasePoints != null && purchasePoints.length > 0)
            graph.addSeries(purchaseSeries);

        if (expensePoints != null && expensePoints.length > 0)
            graph.addSeries(expenseSeries);

        if (costOfSalePoints != null && costOfSalePoints.length > 0)
            graph.addSeries(costOfSaleSeries);

        if (grossProfitPoints != null && grossProfitPoints.length > 0)
            graph.addSeries(grossProfitSeries);

        if (netProfitPoints != null && netProfitPoints.length > 0)
            graph.addSeries(netProfitSeries);

        graph.getViewport().setScrollable(true); // enables horizontal scrolling
        graph.getViewport().setScrollableY(true); // enables vertical scrolling
        graph.setTitle(activity.getResources().getString(R.string.st_dashboard_graph_title));
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

        // Static labels replace the numeric x values with the day strings: point i is labelled
        // datesList[i], so a three-day range puts its three date strings under x = 0, 1 and 2. The
        // labels are then rotated by 45 degrees.
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        String[] dateList = new String[datesList.size()];
        datesList.toArray(dateList);
        staticLabelsFormatter.setHorizontalLabels(dateList);
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graph.getGridLabelRenderer().setHorizontalLabelsAngle(45);
    }

    /**
     * Returns every day from fromDate to toDate inclusive as dd/MM/yyyy strings, in ascending
     * order; both inputs must use that pattern. If fromDate falls after toDate, the loop never
     * runs and the list is empty. Example: a range from the 30th of a 31-day month to the 2nd of
     * the next gives four strings, for the 30th, 31st, 1st and 2nd.
     */
    public static List<String> getDates(String fromDate, String toDate) {
        List<String> dateList = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null, date2 = null;
        try {
            date1 = dateFormat.parse(fromDate);
            date2 = dateFormat.parse(toDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        // Both calendars start at midnight of the parsed days, so the comparison is by whole day
        // and the end day is included.
        while (!calendar1.after(calendar2)) {
            String result;
            // Each day is rendered with Date.toString, read back with an English-locale pattern
            // matching that output, and reformatted as dd/MM/yyyy, so list entries share the
            // pattern of the inputs.
            String dateToConvert = calendar1.getTime().toString();
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH);
            SimpleDateFormat destinationDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            Date objDate = null;
            try {
                objDate = sourceDateFormat.parse(dateToConvert);
            } catch (ParseException e) {
                Log.d("Exception", e.getMessage());
            }
            result = destinationDateFormat.format(objDate);
            Log.d("result", result);
            // result already holds the current day's string, so advancing the calendar before
            // adding it does not shift the list.
            calendar1.add(Calendar.DATE, 1);
            dateList.add(result);
        }

        return dateList;
    }

    /**
     * Today's date shifted by days (negative values go back), in the dd/MM/yyyy pattern that
     * getDates parses. For example, -6 and 0 give the two ends of a seven-day range ending today.
     */
    public static String getCalculatedDate(int days) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        return dateFormat.format(cal.getTime());
    }

    /**
     * For each day, x is the position in the list and y is total_sale from the GraphsTable row
     * whose date equals that string. A day without a row plots 0.0, so the result always has
     * list.size() non-null entries. The stored value is text parsed with Double.parseDouble, which
     * throws NumberFormatException on non-numeric text.
     */
    public static DataPoint[] getSaleGraphDataPoints(List<String> list) {
        DataPoint[] dataPoints = new DataPoint[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Only the first matching row is read when several rows share a date.
            if (!GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).isEmpty()) {
                double y = Double.parseDouble(GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).get(0).getTotal_sale());
                dataPoints[i] = new DataPoint(i, y);
            } else {
                dataPoints[i] = new DataPoint(i, 0.0);
            }
        }
        return dataPoints;
    }

    /**
     * Same per-day lookup and zero fallback as getSaleGraphDataPoints, reading total_purchase
     * instead.
     */
    public static DataPoint[] getPurchaseGraphDataPoints(List<String> list) {
        DataPoint[] dataPoints = new DataPoint[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (!GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).isEmpty()) {
                double y = Double.parseDouble(GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).get(0).getTotal_purchase());
                dataPoints[i] = new DataPoint(i, y);
            } else {
                dataPoints[i] = new DataPoint(i, 0.0);
            }
        }
        return dataPoints;
    }

    /**
     * Same per-day lookup and zero fallback, reading the expense value.
     */
    public static DataPoint[] getExpenseGraphDataPoints(List<String> list) {
        DataPoint[] dataPoints = new DataPoint[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (!GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).isEmpty()) {
                double y = Double.parseDouble(GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).get(0).getExpense());
                dataPoints[i] = new DataPoint(i, y);
            } else {
                dataPoints[i] = new DataPoint(i, 0.0);
            }
        }
        return dataPoints;
    }

    /**
     * Same per-day lookup and zero fallback, reading cost_of_sale.
     */
    public static DataPoint[] getCostOfSaleGraphDataPoints(List<String> list) {
        DataPoint[] dataPoints = new DataPoint[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (!GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).isEmpty()) {
                double y = Double.parseDouble(GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).get(0).getCost_of_sale());
                dataPoints[i] = new DataPoint(i, y);
            } else {
                dataPoints[i] = new DataPoint(i, 0.0);
            }
        }
        return dataPoints;
    }

    /**
     * A day's gross profit is total sale minus cost of sale from that day's row; for example, sale
     * 500 and cost 300 give 200. Days without a row plot 0.0.
     */
    public static DataPoint[] getGrossProfitGraphDataPoints(List<String> list) {
        DataPoint[] dataPoints = new DataPoint[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (!GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).isEmpty()) {
                GraphsTable graphsTable = GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).get(0);
                double y = (Double.parseDouble(graphsTable.getTotal_sale())) - Double.parseDouble(graphsTable.getCost_of_sale());
                dataPoints[i] = new DataPoint(i, y);
            } else {
                dataPoints[i] = new DataPoint(i, 0.0);
            }
        }
        return dataPoints;
    }

    /**
     * Net profit also subtracts the day's expense: sale 500, cost 300 and expense 50 give 150. A
     * day with no row plots 0.0, not a loss.
     */
    public static DataPoint[] getNetProfitGraphDataPoints(List<String> list) {
        DataPoint[] dataPoints = new DataPoint[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (!GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).isEmpty()) {
                GraphsTable graphsTable = GraphsTable.find(GraphsTable.class, "date = ?", list.get(i)).get(0);
                double y = (Double.parseDouble(graphsTable.getTotal_sale())) - Double.parseDouble(graphsTable.getCost_of_sale()) - Double.parseDouble(graphsTable.getExpense());
                dataPoints[i] = new DataPoint(i, y);
            } else {
                dataPoints[i] = new DataPoint(i, 0.0);
            }
        }
        return dataPoints;
    }
}
