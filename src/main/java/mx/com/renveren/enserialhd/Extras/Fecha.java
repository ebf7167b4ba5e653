/*
 * Wraps a mutable Calendar so that dates can be built, changed, compared and turned to and from
 * text. Every instance method reads or changes that one calendar field, and the static helpers
 * parse strings into new instances through the shared formatters declared at the top. Parsing
 * methods report failure in different ways: some return null, some fall back to the current time,
 * and some return the input unchanged. The comparison, age and "time ago" helpers all go through
 * diff, which takes a millisecond difference and truncates it to a whole unit.
 */
package mx.com.renveren.enserialhd.Extras;

import android.util.Log;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Fecha implements Serializable {
    /**
     * Holds the only state of an instance, and every getter, setter and formatter goes through it.
     * When the object is built from a Calendar, this field is the caller's own object, so later
     * changes made through agregarDia or the setters also change the caller's Calendar.
     */
    private Calendar calendar;

    /**
     * Writes and parses timestamps with a literal trailing Z. The static block below sets this
     * formatter to UTC, so formatoUTC writes the time in UTC and convertirUTC reads the text as
     * UTC.
     */
    static final SimpleDateFormat sdfDateTimeUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    static {
        sdfDateTimeUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * The formatters from here down keep the device's default time zone and the default locale
     * read when the class loads. They are static and shared by all instances and by the static
     * parsers.
     */
    static final SimpleDateFormat sdfDateTime =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    static final SimpleDateFormat sdfDate =  new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    static final SimpleDateFormat sdfTime =  new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    static final DateFormat dfLong = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    static final DateFormat dfFull = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
    static final DateFormat dfMedium = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    static final DateFormat dfShort = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    /**
     * Gives a 12-hour time such as 2:05 followed by the locale's AM/PM marker. It is used by
     * horaFormal and by the "Ayer" case of humanizarDesdeAhora.
     */
    static final DateFormat dfTime = new SimpleDateFormat("h:mm a", Locale.getDefault());

    /*******************************************************************************************************
     *                                              CONSTRUCTORES
     *******************************************************************************************************/

    public Fecha() {
        this.calendar = Calendar.getInstance();
    }
    /**
     * Sets the time to midnight at the start of the given day. The month is 0-based, as in
     * Calendar, so 0 is January. Milliseconds keep the value that Calendar.getInstance read from
     * the clock.
     */
    public Fecha(int anio, int mes, int dia) {
        this.calendar = Calendar.getInstance();
        this.calendar.set(anio, mes, dia, 0, 0, 0);
    }
    /**
     * Works like the date-only constructor, with the same 0-based month and leftover milliseconds,
     * but also sets hours, minutes and seconds. The hours use the 24-hour field.
     */
    public Fecha(int anio, int mes, int dia, int horas, int minutos, int segundos){
        this.calendar = Calendar.getInstance();
        this.calendar.set(anio, mes, dia, horas, minutos, segundos);
    }
    public Fecha(Calendar calendar) {
        this.calendar = calendar;
    }
    public Fecha(long timeInMillis){
        this.calendar = Calendar.getInstance();
        this.calendar.setTimeInMillis(timeInMillis);
    }
    public Fecha(Date date)
    {
        this.calendar = Calendar.getInstance();
        // A null Date falls back to the current instant, so this constructor always leaves a
        // usable calendar.
        this.calendar.setTime(date == null ? new Date() : date);
    }


    /*******************************************************************************************************
     *                                              FORMATO
     *******************************************************************************************************/

    public String formatoUTC(){
        String fecha = "";
        try{
            fecha = sdfDateTimeUTC.format(this.calendar.getTime());
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return fecha;
    }

    /**
     * With soloFecha true the output is yyyy-MM-dd, otherwise yyyy-MM-dd HH:mm:ss in local time.
     * The empty string is returned only if formatting throws.
     */
    public String formatoSQL(boolean soloFecha) {
        String fecha = "";
        try{
            fecha = soloFecha ? sdfDate.format(this.calendar.getTime())
                    : sdfDateTime.format(this.calendar.getTime());
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return fecha;
    }

    /**
     * Obtiene el día basado en 1 a 31.
     * @return el día
     */
    public int obtenerDia(){
        Log.d(Fecha.class.getName(), "obtenerDia: fecha es null: " + false);
        return this.calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * getWeekdays is indexed by the Calendar day constants 1 to 7, with slot 0 unused, so
     * DAY_OF_WEEK can index it directly. The names come from the default locale.
     */
    public String obtenerDiaLong(boolean mayusculas){
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] dayNames = symbols.getWeekdays();
        String dia = dayNames[this.calendar.get(Calendar.DAY_OF_WEEK)];
        return mayusculas ? dia.toUpperCase() : dia;
    }

    /**
     * With mesEnRango0A11 false, March gives 3 instead of Calendar's raw 2.
     */
    public int obtenerMes(boolean mesEnRango0A11){
        return this.calendar.get(Calendar.MONTH) + (mesEnRango0A11 ? 0 : 1);
    }

    public String obtenerMesLong(boolean mayusculas){
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] dayNames = symbols.getMonths();
        // getMonths is 0-based like Calendar.MONTH, so the raw month is passed here rather than
        // the 1-based value.
        String mes = dayNames[this.obtenerMes(true)];
        return mayusculas ? mes.toUpperCase() : mes;
    }

    public int obtenerAnio(){
        return this.calendar.get(Calendar.YEAR);
    }

    /**
     * With formato24 false this reads Calendar.HOUR, which runs from 0 to 11, so both noon and
     * midnight give 0.
     */
    public int obtenerHoras(boolean formato24){
        return this.calendar.get(formato24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
    }
    public int obtenerMinutos(){
        return this.calendar.get(Calendar.MINUTE);
    }
    public int obtenerSegundos(){
        return this.calendar.get(Calendar.SECOND);
    }
    public int obtenerMilisegundos(){
        return this.calendar.get(Calendar.MILLISECOND);
    }

    public String formatoFormalLargo(){
        return dfLong.format(this.calendar.getTime());
    }
    public String formatoFormalFull(){
        return dfFull.format(this.calendar.getTime());
    }
    public String formatoFormalMedio(){
        return dfMedium.format(this.calendar.getTime());
    }
    public String formatoFormalCorto(){
        return dfShort.format(this.calendar.getTime());
    }
    public String horaFormal(){
        return dfTime.format(this.calendar.getTime());
    }

    /**
     * Expects exactly three colon-separated parts, such as 14:05:30. Any other count throws, and
     * parts that are not numbers throw NumberFormatException from parseInt. The date part is left
     * as it is.
     */
    public void setTiempo(String hhmmss) throws Exception{
        String[] partes = hhmmss.split(":");
        if(partes.length != 3){
            throw new Exception("");
        }
        setTiempo(Integer.parseInt(partes[0]), Integer.parseInt(partes[1]), Integer.parseInt(partes[2]));
    }

    /**
     * Zeroing the milliseconds makes two values with equal hour, minute and second compare as
     * exactly equal in diff.
     */
    public void setTiempo(int hora, int minutos, int segundos){
        this.calendar.set(Calendar.HOUR_OF_DAY, hora);
        this.calendar.set(Calendar.MINUTE, minutos);
        this.calendar.set(Calendar.SECOND, segundos);
        this.calendar.set(Calendar.MILLISECOND, 0);
    }

    public void setFecha(int anio, int mes, int dia, boolean mesEnRango0A11){
        // With mesEnRango0A11 false the month is 1-based, so (2024, 3, 5, false) stores March 5.
        // The time of day is not changed.
        this.calendar.set(anio, !mesEnRango0A11 ? mes - 1 : mes, dia);
    }

    /**
     * Both flags true copies the whole instant. fecha alone copies year, month and day and keeps
     * this object's time. hora alone copies hour, minute and second and zeroes the milliseconds.
     * Neither flag leaves the object unchanged.
     */
    public void setFecha(Calendar cal, boolean fecha, boolean hora){
        if(fecha && hora){
            this.calendar.setTimeInMillis(cal.getTimeInMillis());
        }else if(fecha){
            this.calendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        }else if (hora){
            setTiempo(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
        }
    }

    /**
     * Puts an HH:mm:ss string onto today's date and formats it with dfTime, so 14:05:00 becomes
     * 2:05 with the PM marker. If anything fails, including a wrong number of parts, the original
     * string is returned as it came in.
     */
    public static String horaFormal(String horaSQL){
        Fecha fech = new Fecha();
        try {
            fech.setTiempo(horaSQL);
            Log.d(Fecha.class.getName(), "################ FECHA: formato sql completo: " + fech.formatoSQL(false));
            return fech.horaFormal();
        }catch (Exception ex){
            ex.printStackTrace();
            return horaSQL;
        }
    }

    /**
     * Convierte una cadena en formato UTC (yyyy-MM-dd'T'HH:mm:ss.SSS'Z') al tiempo local.
     * @param fecha cadena en formato UTC
     * @return la fecha en tiempo local, o null si la cadena es nula o no se pudo convertir
     */
    public static Fecha convertirUTC(String fecha) {
        // Returns null when the input is null or does not match the UTC pattern. A successful
        // result holds the same instant seen in the local zone, with milliseconds cut to zero.
        Date date=null;
        Fecha fech=null;
        if (fecha != null) {
            try {
                date = sdfDateTimeUTC.parse(fecha);
                Log.d(Fecha.class.getName(), "----->: "+sdfDateTime.format(date));
                fech = new Fecha();
                fech.calendar.setTime(date);
                fech.calendar.set(Calendar.MILLISECOND, 0);
            } catch (Exception ex) {
                Log.d(Fecha.class.getName(), "###### convertirUTC, error convirtiendo fecha: " + ex.getMessage());
            }
        }
        return fech;
    }

    /**
     * Unlike the three-argument version, this never returns null. Null, empty or unparseable text
     * leaves the current date and time in the result. esLargo picks yyyy-MM-dd HH:mm:ss; otherwise
     * yyyy-MM-dd is used and the time is midnight.
     */
    public static Fecha convertir(String text, boolean esLargo) {
        Fecha fecha = new Fecha();
        if (text != null && !text.isEmpty()) {
            if (esLargo) {
                try {
                    Date date = sdfDateTime.parse(text);
                    fecha.calendar.setTime(date);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d(Fecha.class.getName(), "convertirACalendar: error convirtiendo con formato largo");
                }
            }
            else {
                try {
                    Date date = sdfDate.parse(text);
                    fecha.calendar.setTime(date);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d(Fecha.class.getName(), "convertirACalendar: error convirtiendo con formato corto");
                }
            }
        }
        return fecha;
    }

    /**
     * @param text cadena a convertir
     * @param esLargo true para formato yyyy-MM-dd HH:mm:ss, false para yyyy-MM-dd
     * @param permitirNula true permite que se regrese una fecha nula
     * @return la fecha convertida; si no se pudo convertir, null o la fecha actual según permitirNula
     */
    public static Fecha convertir(String text, boolean esLargo, boolean permitirNula) {
        Fecha fecha = null;
        if (text != null && !text.isEmpty()) {
            if (esLargo) {
                try {
                    Date date = sdfDateTime.parse(text);
                    if(date != null)
                        fecha = new Fecha(date);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d(Fecha.class.getName(), "convertirACalendar: error convirtiendo con formato largo");
                }
            }
            else {
                try {
                    Date date = sdfDate.parse(text);
                    if(date != null)
                        fecha = new Fecha(date);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d(Fecha.class.getName(), "convertirACalendar: error convirtiendo con formato corto");
                }
            }
        }
        // A parse failure gives null only when permitirNula is true; otherwise the current moment
        // is returned.
        return !permitirNula && fecha == null ? new Fecha() : fecha;
    }

    /*******************************************************************************************************
     *                                              COMPARACION DE FECHAS
     *******************************************************************************************************/

    /**
     * Obtiene el tiempo de diferencia entre esta fecha y la otra dada en el unid
     * @param otraFecha
     * @param unid unidad de diferencia (algún campo de Calendar)
     * @return el resultado primero se saca la diferencia en milisegundos y luego se convierte hacia el unid pe.
     *         fech2 - fech1 = 3600000 milisegundos, si unid es segundos entonces esto sería igual a 3600 segundos.
     *
     */
    public long diff(Fecha otraFecha, Integer unid) {
        // The result is positive when this date is later than otraFecha. TimeUnit truncates toward
        // zero, so a difference of 90,000,000 ms gives 25 in HOUR and 1 in DATE, and -1.5 days
        // gives -1. Years and months are only approximated as 365 and 30 days.
        // Calendar.DAY_OF_MONTH has the same value as Calendar.DATE, so it also gives days. Any
        // unit not listed falls through to milliseconds.
        long diffMilisegundos = this.calendar.getTimeInMillis() - otraFecha.getTimeInMillis();
        switch (unid){
            case Calendar.YEAR: // años
                return TimeUnit.MILLISECONDS.toDays (diffMilisegundos) / 365L;
            case Calendar.MONTH: // meses
                return TimeUnit.MILLISECONDS.toDays (diffMilisegundos) / 30L;
            case Calendar.DATE: // días
                return TimeUnit.MILLISECONDS.toDays (diffMilisegundos);
            case Calendar.HOUR: // horas
                return TimeUnit.MILLISECONDS.toHours (diffMilisegundos);
            case Calendar.MINUTE: // minutos
                return TimeUnit.MILLISECONDS.toMinutes(diffMilisegundos);
            case Calendar.SECOND: // segundos
                return TimeUnit.MILLISECONDS.toSeconds(diffMilisegundos);
            case Calendar.MILLISECOND: // milisegundos
                return diffMilisegundos;
            default:
                return diffMilisegundos;
        }
    }

    /*******************************************************************************************************
     *                                              METODOS DE TRABAJO
     *******************************************************************************************************/

    public Fecha clonar()
    {
        // Cloning the calendar means changes to the copy, such as agregarDia, do not reach this
        // instance.
        Calendar clone = (Calendar) this.calendar.clone();
        return new Fecha(clone);
    }

    public long getTimeInMillis()
    {
        return this.calendar.getTimeInMillis();
    }

    public void agregarDia()
    {
        this.agregarDia(1);
    }

    public void agregarDia(int dias)
    {
        // Calendar.add rolls over into larger fields, so adding 1 day to January 31 gives February
        // 1. Negative counts move backwards.
        calendar.add(Calendar.DATE, dias);
    }

    public void agregarMes() {
        agregarMes(1);
    }

    public void agregarMes(int meses) {
        // Calendar.add clamps the day to the length of the target month, so January 31 plus one
        // month gives the last day of February.
        calendar.add(Calendar.MONTH, meses);
    }

    public void agregarAnio() {
        agregarAnio(1);
    }

    public void agregarAnio(int anio) {
        calendar.add(Calendar.YEAR, anio);
    }

    /*******************************************************************************************************
     *                                              METODOS ESTÁTICOS
     *******************************************************************************************************/

    /**
     * Verifica si la cadena de fecha coincide con el formato indicado.
     * @param fecha cadena que se analizará
     * @param formato formato con el cual se analizará la fecha (pe: dd/MM/yyyy analizará si una cadena de fecha es dd/MM/yyyy)
     * @return true si la fecha coincide con el formato, false en caso contrario
     */
    public static boolean esFechaValida(String fecha, String formato){
        try {
            DateFormat formatoFecha = new SimpleDateFormat(formato);
            formatoFecha.setLenient(false);
            formatoFecha.parse(fecha);
            return true;
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Convierte la cadena de fecha usando el formato indicado.
     * @param fecha cadena que se analizará
     * @param formato formato con el cual se analizará la fecha (pe: dd/MM/yyyy analizará si una cadena de fecha es dd/MM/yyyy)
     * @return la fecha obtenida, o null si la cadena no coincide con el formato
     */
    public static Fecha parsearConFormato(String fecha, String formato){
        try {
            DateFormat formatoFecha = new SimpleDateFormat(formato);
            formatoFecha.setLenient(false);
            Calendar miCalendario = Calendar.getInstance();
            miCalendario.setTime(formatoFecha.parse(fecha));
            return new Fecha(miCalendario);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Measures from the parsed date up to now, so a past date gives a positive count. Because
     * convertir falls back to the current time, unparseable text gives a result near 0 instead of
     * an error.
     */
    public static long diffHastaAhora(String text, boolean esLargo, int unid){
        Fecha convertida = Fecha.convertir(text, esLargo);
        return new Fecha().diff(convertida, unid);
    }

    public static long diffHastaAhora(Fecha fecha, int unid){
        return new Fecha().diff(fecha, unid);
    }

    /*******************************************************************************************************
     *                                              OTROS ACCESOS
     *******************************************************************************************************/

    public String formatoPersonalizado(String patron){
        // Uses the default locale and zone. A malformed pattern throws IllegalArgumentException
        // straight to the caller.
        return new SimpleDateFormat(patron).format(this.calendar.getTime());
    }

    /**
     * Unlike formatoSQL, this returns null rather than an empty string when formatting fails.
     */
    public String formatoTime(){
        try {
            return sdfTime.format(this.calendar.getTime());
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a Spanish "time ago" label. dias counts whole calendar days between today's midnight
     * and this date's midnight, so a value from late yesterday counts as 1 even if only minutes
     * have passed.
     */
    public String humanizarDesdeAhora()
    {
        Fecha ahora = new Fecha();
        String fechaEntrega = this.formatoPersonalizado("dd/MM/yyyy");
        Fecha este = new Fecha(this.calendar.getTimeInMillis());

        // Both copies are moved to midnight so that the day count depends only on the calendar
        // date, not on the time of day.
        este.setTiempo(0, 0, 0);
        Fecha esteDia = new Fecha();
        esteDia.setTiempo(0, 0, 0);
        long dias = esteDia.diff(este, Calendar.DAY_OF_MONTH);
        String res;
        long d;
        if(dias == 0){
            // For today the label uses whole hours, then whole minutes, and falls back to "Hace un
            // momento" for past times under a minute and for later times today.
            d = ahora.diff(this, Calendar.HOUR);
            if(d > 0)
                res = "Hace " + d + " hora" + (d == 1 ? "" : "s");
            else
                res = (d = ahora.diff(this, Calendar.MINUTE)) > 0 ? "Hace " + d + " minuto" + (d == 1 ? "" : "s") : "Hace un momento";
        }
        else if(dias == 1){
             res = "Ayer, " + horaFormal();
        }
        else if(dias >= 7 || dias < 0) {
            // For 7 to 27 days this gives one to three weeks; for example 20 days gives "Hace 2
            // semanas". Four or more weeks, and any future date (negative dias, so d is not above
            // 0), show the plain dd/MM/yyyy string.
            d = dias / 7;
            res = d > 0 && d < 4 ? "Hace " + d + " semana" + (d == 1 ? "" : "s") : fechaEntrega;
        }
        else {
            // Only 2 to 6 days reach this branch, so the singular form never appears here.
            res = "Hace " + dias + " día" + (dias == 1 ? "" : "s");
        }
        return res;
    }

    public void setTimeInMillis(long millis){
        this.calendar.setTimeInMillis(millis);
    }

    public Date toDate()
    {
        return this.calendar.getTime();
    }

    /**
     * Ignores every instance and reads the clock, using a 12-hour hour with the AM/PM marker.
     */
    public static String fecha_actual()
    {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formateador = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
        return formateador.format(c.getTime());
    }
    /**
     * Always returns fixed lowercase Spanish names without accents, whatever the device locale;
     * obtenerDiaLong instead uses the locale's names.
     */
    public  String getDiaSemana() {
        Calendar c = calendar;
        String dia="";
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek){
            case Calendar.MONDAY:
                dia="lunes";
                break;
            case Calendar.TUESDAY:
                dia="martes";
                break;
            case Calendar.WEDNESDAY:
                dia="miercoles";
                break;
            case Calendar.THURSDAY:
                dia="jueves";
                break;
            case Calendar.FRIDAY:
                dia="viernes";
                break;
            case Calendar.SATURDAY:
                dia="sabado";
                break;
            case Calendar.SUNDAY:
                dia="domingo";
                break;
            default:
                dia = "";
                break;
        }
        return dia;
    }

    public boolean lt(Calendar fecha){ return lt(fecha, Calendar.SECOND); }
    public boolean lt(Calendar fecha, int unid){ return lt(new Fecha(fecha), unid); }
    public boolean lt(Fecha fecha){ return lt(fecha, Calendar.SECOND); }
    /**
     * lt is the negation of gt, so values that are equal at the chosen unit also count as less.
     * Two times 500 ms apart compared by SECOND give diff 0, so gt is false and lt is true.
     */
    public boolean lt(Fecha fecha, int unid){ return !this.gt(fecha, unid); }

    public boolean gt(Calendar fecha){ return gt(fecha, Calendar.SECOND); }
    public boolean gt(Calendar fecha, int unid){ return gt(new Fecha(fecha), unid); }
    public boolean gt(Fecha fecha){ return gt(fecha, Calendar.SECOND); }
    /**
     * Comparison goes through diff with its truncation, so the unit decides how coarse "greater"
     * is: a value 59 minutes later is not greater by HOUR.
     */
    public boolean gt(Fecha fecha, int unid){ return diff(fecha, unid) > 0; }

    /**
     * Convierte la duración en segundos hacia un formato compacto.
     * @param segundos duración en segundos
     * @param utilizarAbreviaturas true para usar abreviaturas de las unidades
     * @return la duración en la unidad mayor que corresponda, redondeada hacia arriba
     */
    public static String duracionFormalDesdeSegundos(long segundos, boolean utilizarAbreviaturas){
        if(segundos < 60) {
            return segundos + (utilizarAbreviaturas ? " s" : (segundos == 1 ? " segundo" : " segundos"));
        }
        long minutos = (long)Math.ceil((float) segundos / 60.0);
        if(minutos < 60){
            return minutos + (utilizarAbreviaturas ? " min" : (minutos == 1 ? " minuto" : " minutos"));
        }
        long horas = (long)Math.ceil((float) minutos / 60.0);
        if(horas < 24){
            return horas + (utilizarAbreviaturas ? " h" : (horas == 1 ? " hora" : " horas"));
        }
        long dias = (long)Math.ceil((float) horas / 24.0);
        if(dias < 7){
            return dias + (utilizarAbreviaturas ? " d" : (dias == 1 ?" día" : " días"));
        }
        long semanas = (long)Math.ceil((float) dias / 7.0);
        if(dias < 30){
            return semanas + (utilizarAbreviaturas ? " sem" : (semanas == 1 ?" semana" : " semanas"));
        }
        long meses = (long)Math.ceil((float) dias / 30.0);
        if(meses < 12) {
            // From months upward, utilizarAbreviaturas has no effect, and the years label is
            // always plural.
            return meses + " mes" + (meses == 1 ? "" : "es");
        }
        // Years are whole twelve-month groups of the rounded month count, so 11.5 months of days
        // rounds to 12 and gives "1 años".
        long anios = meses / 12;
        // resto is the remainder of the rounded month count. For example, 14 months gives 1 year
        // with a remainder of 2 months.
        long resto = meses % 12;

        return anios + " años" + (resto > 0 ? ", " + resto + " mes" + (resto == 1 ? "" : "es") : "");
    }
}
