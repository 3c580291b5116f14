// Stand-in for the school's server (PHP over MySQL), which is not available: the endpoints, one case per file name, computed from the database.
package com.galretra.school.standin;

import java.util.List;
import java.util.Map;

import static com.galretra.school.standin.StandInServer.*;

class Endpoints {
    static final String GRADE = "CASE WHEN m.marks*100 >= 90*e.tot_marks THEN 'A+' WHEN m.marks*100 >= 75*e.tot_marks THEN 'A'"
            + " WHEN m.marks*100 >= 60*e.tot_marks THEN 'B' WHEN m.marks*100 >= 45*e.tot_marks THEN 'C'"
            + " WHEN m.marks*100 >= 35*e.tot_marks THEN 'D' ELSE 'F' END";
    static final String PRESENT = "SUM(CASE WHEN a.status='Absent' THEN 0 ELSE 1 END)";
    static final String ABSENT = "SUM(CASE WHEN a.status='Absent' THEN 1 ELSE 0 END)";
    static final String PERCENT = "CAST(ROUND(100.0*" + PRESENT + "/NULLIF(COUNT(*),0),2) AS DECIMAL(10,2))";
    static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};
    static final String MONTH_NAME;
    static {
        StringBuilder b = new StringBuilder("CASE SUBSTRING(a.dt,6,2)");
        for (int i = 0; i < 12; i++) b.append(String.format(" WHEN '%02d' THEN '%s'", i + 1, MONTHS[i]));
        MONTH_NAME = b.append(" END").toString();
    }
    static final String NAME = "s.first_name || ' ' || s.last_name";

    /** Month given as name, short name, number or yyyy-MM: two-digit month, or "" if unknown. */
    static String month(String m) {
        m = m.trim();
        if (m.matches("\\d{4}-\\d{1,2}.*")) m = m.split("-")[1];
        if (m.matches("\\d{1,2}")) return String.format("%02d", Integer.parseInt(m));
        for (int i = 0; i < 12; i++)
            if (m.length() >= 3 && MONTHS[i].toLowerCase().startsWith(m.toLowerCase())) return String.format("%02d", i + 1);
        return "";
    }

    static Reply answer(String file, Req r) {
        String sc = r.school;
        switch (file) {
            // ---- admin: circulars, events list, SMS, today's attendance ----
            case "sendCircularApp.php": {
                String c = r.get("class").isEmpty() ? "All" : r.get("class");
                update("INSERT INTO circulars(school,cls,dt,subject,message) VALUES (?,?,?,?,?)", sc, c, r.get("date"), r.get("subject"), r.get("message"));
                push(r, c.equals("All") ? "School Circular Notification" : "Circular Notification", r.get("subject"),
                        c.equals("All") ? "" : c, c.equals("All") ? "" : r.get("section"));
                return text("Circular sent successfully");
            }
            case "json_code_events.php":
                return json(obj(arr("eventsView", "SELECT id, event, description, dt AS \"date\", time_from AS from_time, time_until AS to_time"
                        + " FROM events WHERE school=? ORDER BY dt DESC, id DESC", sc)));
            case "deleteEventApp.php":
                return text(update("DELETE FROM events WHERE school=? AND CAST(id AS VARCHAR)=?", sc, r.get("id")) > 0 ? "Event deleted" : "Event not found");
            case "bulkSmsApp.php": {
                // No SMS leaves this machine: one row per recipient in table sms, listed by the SMS report.
                String to = r.get("to"), sel;
                if (to.equals("Teaching") || to.equals("NonTeaching"))
                    sel = "SELECT DISTINCT t_fname || ' ' || t_lname AS name, t_mobile AS mobile FROM teachers WHERE school=? AND "
                            + (to.equals("Teaching") ? "" : "NOT ") + "LOWER(post) LIKE '%teacher%'";
                else
                    sel = "SELECT DISTINCT father_name AS name, mobile FROM students WHERE school=?";
                int n = update("INSERT INTO sms(school,name,mobile,msg,status,dt) SELECT ?, x.*, ?, 'Sent', ? FROM (" + sel + ") x",
                        sc, r.get("message"), java.time.LocalDate.now().toString(), sc);
                return text("SMS sent to " + n + " recipients");
            }
            case "sendIndividualSmsApp.php": {
                int n = update("INSERT INTO sms(school,name,mobile,msg,status,dt) SELECT school, father_name, mobile, ?, 'Sent', ? FROM students"
                        + " WHERE school=? AND CAST(id AS VARCHAR)=?", r.get("message"), java.time.LocalDate.now().toString(), sc, r.get("id"));
                return text(n > 0 ? "SMS sent successfully" : "Student not found");
            }
            case "json_code_today_attendance.php": {
                // "Today" is the server's date, or the latest day with attendance if none was taken today.
                String today = java.time.LocalDate.now().toString();
                String d = one("SELECT CASE WHEN COUNT(CASE WHEN dt=? THEN 1 END) > 0 THEN ? ELSE COALESCE(MAX(dt),'') END FROM attendance WHERE school=?",
                        today, today, sc);
                return json(obj(arr("TodayAttendance", "SELECT CAST(s.id AS VARCHAR) AS id, " + NAME + " AS name, s.cls AS class, s.sec AS section,"
                        + " ? AS \"date\" FROM students s WHERE s.school=? AND EXISTS(SELECT 1 FROM attendance a WHERE a.student_id=s.id AND a.dt=?)"
                        + " AND (CASE WHEN EXISTS(SELECT 1 FROM attendance a WHERE a.student_id=s.id AND a.dt=? AND a.status='Absent') THEN 'Absent'"
                        + " ELSE 'Present' END)=? ORDER BY s.cls, s.sec, s.first_name", d, sc, d, d, r.get("status").equals("Absent") ? "Absent" : "Present")));
            }
            // ---- login and config ----
            case "fetch_school_code.php":
                return json(obj(arr("scode", "SELECT code AS scode FROM schools ORDER BY id")));
            case "json_code.php":
                return json(obj(rows("school", list(jsonCode(r)))));
            case "multilogin_app.php": {
                List<Map<String, String>> u = query("SELECT mobile, password, CAST(ref_id AS VARCHAR) AS id, type AS \"Type\" FROM users"
                        + " WHERE school=? AND mobile=? AND password=?", sc, r.get("mobile"), r.get("password"));
                if (u.isEmpty()) return json(obj(rows("entry", list(row("success", "0", "message", "Invalid mobile number or password")))));
                Map<String, String> m = row("success", "1", "message", "Login successful");
                m.putAll(u.get(0));
                return json(obj(rows("entry", list(m))));
            }
            // ---- fee head by day, attendance reports, uploads ----
            case "dayWiseHead.php": {
                String d = r.get("date"), h = r.get("head");
                return html(page("Collection for " + h + " on " + d, table(query("SELECT p.dt AS \"Date\", " + NAME + " AS Student, s.cls AS Class,"
                        + " s.sec AS Section, p.amount AS Amount, p.oid AS \"Order\" FROM payments p JOIN students s ON s.id=p.student_id"
                        + " WHERE p.school=? AND p.dt=? AND p.head=? ORDER BY p.id", sc, d, h), null)
                        + "<p>Total: " + esc(one("SELECT COALESCE(SUM(amount),0) FROM payments WHERE school=? AND dt=? AND head=?", sc, d, h)) + "</p>"));
            }
            case "consolidateAtt.php":
            case "detailAttRep.php": {
                String c = r.get("class"), s = r.get("section"), a = r.get("start_date"), b = r.get("end_date");
                String w = " FROM attendance a JOIN students s ON s.id=a.student_id WHERE a.school=? AND s.cls=? AND s.sec=?"
                        + " AND (?='' OR a.dt >= ?) AND (?='' OR a.dt <= ?)";
                String title = "Attendance " + c + "-" + s + (a.isEmpty() && b.isEmpty() ? "" : " from " + a + " to " + b);
                if (file.equals("consolidateAtt.php"))
                    return html(page("Consolidated " + title, table(query("SELECT " + NAME + " AS Student, COUNT(*) AS Classes, " + PRESENT
                            + " AS Present, " + ABSENT + " AS Absent, " + PERCENT + " AS \"Percent\"" + w + " GROUP BY s.id, s.first_name, s.last_name"
                            + " ORDER BY s.first_name", sc, c, s, a, a, b, b), "Percent")));
                return html(page("Detailed " + title, table(query("SELECT a.dt AS \"Date\", a.session AS \"Session\", " + NAME + " AS Student,"
                        + " a.status AS Status" + w + " ORDER BY a.dt, a.session DESC, s.first_name", sc, c, s, a, a, b, b), null)));
            }
            case "uploadImageApp.php": {
                String n = r.get("name"), ext = n.contains(".") ? n.substring(n.lastIndexOf('.')) : ".png";
                String f = "upload" + one("SELECT COALESCE(MAX(id),0) + 1 FROM uploads") + ext;
                update("INSERT INTO uploads(school,name,data) VALUES (?,?,?)", sc, f, r.get("image"));
                update("INSERT INTO gallery(school,cls,sec,title,caption,file) VALUES (?,?,?,?,?,?)",
                        sc, r.get("class"), r.get("section"), n.isEmpty() ? f : n, n.isEmpty() ? f : n, f);
                return text("Image uploaded successfully");
            }
            case "uploadFileApp.php":
                update("INSERT INTO files(school,cls,name,data) VALUES (?,?,?,?)", sc, r.get("class"), r.get("name"), r.get("file"));
                return text("File uploaded successfully");
            case "json_code_view_files.php":
                return json(obj(arr("Files", "SELECT name AS fileName, cls AS class, id FROM files WHERE school=? ORDER BY id DESC", sc)));
            // ---- lookup lists ----
            case "newClassAll.php":
                return json(obj(arr("Section", "SELECT cls AS class_title, sec AS section FROM classes WHERE school=? ORDER BY ord", sc)));
            case "newSectionOnly.php":
                return json(obj(arr("Section", "SELECT sec AS section FROM classes WHERE school=? GROUP BY sec ORDER BY sec", sc),
                        arr("Classes", "SELECT cls AS class_title FROM classes WHERE school=? GROUP BY cls ORDER BY MIN(ord)", sc)));
            case "subjectnames.php":
                return json(obj(arr("Section", "SELECT name AS class_title FROM subjects WHERE school=? ORDER BY id", sc)));
            // ---- the parent's students and the password reset ----
            case "json_code_parent_students.php":
                return json(obj(arr("students", "SELECT CAST(id AS VARCHAR) AS id, " + NAME.replace("s.", "") + " AS name, cls AS class,"
                        + " sec AS section, yr AS \"year\" FROM students WHERE school=? AND mobile=? ORDER BY first_name", sc, r.get("mobile"))));
            case "reset_password.php": {
                if (r.get("mobile").isEmpty() || r.get("password").isEmpty())
                    return json(obj(rows("entry", list(row("success", "0", "message", "Enter the mobile number and the new password")))));
                int n = update("UPDATE users SET password=? WHERE school=? AND mobile=?", r.get("password"), sc, r.get("mobile"));
                return json(obj(rows("entry", list(n == 0 ? row("success", "0", "message", "Mobile number not registered")
                        : row("success", "1", "message", "Password changed")))));
            }
            // ---- students and teachers ----
            case "json_code_student_profile.php":
                return json(obj(arr("studentProfile", "SELECT first_name, last_name, father_name, mother_name, dob, sex, paddress, mobile,"
                        + " cls AS class, sec AS section, photo AS final_file, id FROM students WHERE school=? AND CAST(id AS VARCHAR)=?",
                        sc, r.get("studentId"))));
            case "json_view_tot_stu.php":
                return json(obj(arr("totStu", "SELECT first_name, last_name, cls AS class, sec AS section, ? || photo AS final_file,"
                        + " father_name, mother_name, dob, mobile, paddress, taddress, id FROM students WHERE school=? AND CAST(id AS VARCHAR)=?",
                        r.img(), sc, r.get("stu_id"))));
            case "json_code_stduent.php":
                return json(obj(arr("studentD", "SELECT id, " + NAME.replace("s.", "") + " AS name, cls AS class, sec AS section FROM students"
                        + " WHERE school=? AND cls=? AND (?='' OR sec=?) ORDER BY first_name", sc, r.get("classs"), r.get("section"), r.get("section"))));
            case "student_info.php": {
                List<Map<String, String>> s = query("SELECT " + NAME + " AS name FROM students s WHERE school=? AND mobile=? AND (?='' OR cls=?)",
                        sc, r.get("mobile"), r.get("class"), r.get("class"));
                return json(obj(rows("data", list(s.isEmpty() ? row("status", "false", "name", "") : row("status", "true", "name", s.get(0).get("name"))))));
            }
            case "json_tot_teach.php":
                return json(obj(arr("totTeach", "SELECT id, t_fname, post FROM teachers WHERE school=? ORDER BY id", sc)));
            case "json_code_teach_view.php":
                return json(obj(arr("teachView", "SELECT t_fname, t_lname, t_fathername, t_mothername, t_dob, t_tadd, t_padd, t_mobile, t_email,"
                        + " post, sub, ? || photo AS final_file FROM teachers WHERE school=? AND CAST(id AS VARCHAR)=?", r.img(), sc, r.get("teach_id"))));
            // ---- assignments ----
            case "assignApp.php":
                update("INSERT INTO assignments(school,cls,sec,subject,ass,dt) VALUES (?,?,?,?,?,?)",
                        sc, r.get("class"), r.get("section"), r.get("subject"), r.get("ass"), r.get("date"));
                return text("Assignment uploaded successfully");
            case "json_code_assignment_view.php":
                return json(obj(arr("StudentAssignment", "SELECT cls AS class, sec AS section, subject AS sub, ass, dt AS \"date\", id"
                        + " FROM assignments WHERE school=? ORDER BY dt DESC, id DESC", sc)));
            case "json_code_assignment.php":
                return json(obj(arr("StudentAssignment", "SELECT cls AS class, sec AS section, subject AS sub, ass, dt AS \"date\", id"
                        + " FROM assignments WHERE school=? AND cls=? AND sec=? ORDER BY dt DESC, id DESC", sc, r.get("className"), r.get("sectionName"))));
            case "json_code_assignment_img.php":
                return json(obj(arr("Gallery", "SELECT title AS userName, caption AS userProfession, ? || file AS userPic, file AS fileName"
                        + " FROM assignment_images WHERE school=? AND cls=? AND sec=? ORDER BY id DESC", r.img(), sc, r.get("className"), r.get("sectionName"))));
            case "sendNoti.php":
                return push(r, r.get("title"), r.get("message"), r.get("class"), r.get("section"));
            // ---- circulars ----
            case "json_code_circulars.php":
                return json(obj(arr("StudentAssignment", "SELECT dt AS n_date, subject AS n_sub, message AS n_mes, id AS n_id FROM circulars"
                        + " WHERE school=? AND cls=? ORDER BY dt DESC, id DESC", sc, r.get("class"))));
            case "json_code_circularsAll.php":
                return json(obj(arr("StudentAssignment", "SELECT dt AS n_date, subject AS n_sub, message AS n_mes, id AS n_id FROM circulars"
                        + " WHERE school=? AND cls='All' ORDER BY dt DESC, id DESC", sc)));
            // ---- gallery ----
            case "json_code_gallery.php": {
                String c = r.get("className"), s = r.get("sectionName");
                return json(obj(arr("Gallery", "SELECT title AS userName, caption AS userProfession, ? || file AS userPic, file AS fileName"
                        + " FROM gallery WHERE school=? AND (?='All' OR cls=?) AND (?='All' OR ?='' OR sec=?) ORDER BY id DESC",
                        r.img(), sc, c, c, s, s, s)));
            }
            case "json_code_view_gallery.php":
                return json(obj(arr("Gallery", "SELECT title AS userName, file AS userProfession, ? || file AS userPic, ? || file AS fileName,"
                        + " cls || '-' || sec AS section, id AS userID FROM gallery WHERE school=? ORDER BY id DESC", r.img(), r.img(), sc)));
            case "delete_img_app.php":
                update("DELETE FROM gallery WHERE school=? AND CAST(id AS VARCHAR)=?", sc, r.get("id"));
                return text("Deleted");
            case "delete_assign_app.php":
                return text(update("DELETE FROM assignments WHERE school=? AND CAST(id AS VARCHAR)=?", sc, r.get("id")) > 0
                        ? "Assignment deleted" : "Assignment not found");
            // ---- events ----
            case "addEventApp.php":
                update("INSERT INTO events(school,event,description,dt,time_from,time_until) VALUES (?,?,?,?,?,?)",
                        sc, r.get("event"), r.get("description"), r.get("date"), r.get("time_from"), r.get("time_until"));
                return text("Event added successfully");
            case "updateEventApp.php":
                update("UPDATE events SET event=?, description=?, dt=?, time_from=?, time_until=? WHERE school=? AND CAST(id AS VARCHAR)=?",
                        r.get("event"), r.get("description"), r.get("date"), r.get("time_from"), r.get("time_until"), sc, r.get("id"));
                return text("Event updated successfully");
            case "app_update_event.php":
                return json(obj(arr("eventsView", "SELECT id, event, description, dt AS \"date\", time_from AS from_time, time_until AS to_time"
                        + " FROM events WHERE school=? AND CAST(id AS VARCHAR)=?", sc, r.get("id"))));
            case "sendeventnotice.php":
                return push(r, r.get("title"), r.get("message"), "", "");
            // ---- appointments ----
            case "appointment_request.php":
                update("INSERT INTO appointments(school,stu_id,dt,reason,tm,status,status_res) VALUES (?,?,?,?,'','Requested','Requested')",
                        sc, r.get("stu_id"), r.get("date"), r.get("reason"));
                return text("Appointment Sent Successfully");
            case "appointment_view.php":
                return json(obj(arr("AppointmentView", "SELECT dt AS \"date\", reason, tm AS \"time\", status, status_res FROM appointments"
                        + " WHERE school=? AND stu_id=? ORDER BY id DESC", sc, r.get("stu_id"))));
            case "json_view_appointment.php":
                return json(obj(arr("ViewAppointmentAdmin", "SELECT a.id, " + NAME + " AS name, a.dt AS \"date\", a.reason, s.cls AS class, a.status"
                        + " FROM appointments a LEFT JOIN students s ON CAST(s.id AS VARCHAR)=a.stu_id AND s.school=a.school"
                        + " WHERE a.school=? ORDER BY a.id DESC", sc)));
            case "appointmentApp.php": {
                String st = r.get("status"), tm = r.get("time");
                update("UPDATE appointments SET status=?, tm=?, status_res=? WHERE school=? AND CAST(id AS VARCHAR)=?",
                        st, tm, st.equals("Approved") && !tm.isEmpty() ? "Approved for " + tm : st, sc, r.get("id"));
                return text("Uploaded");
            }
            // ---- leave ----
            case "app_leave_parentold.php":
                update("INSERT INTO teacher_leave(school,teacher_id,dt,num_days,from_date,to_date,reason,status,status_res)"
                        + " VALUES (?,?,?,?,?,?,?,'Requested','Requested')", sc, r.get("stu_id"), r.get("date"), r.get("num_days"),
                        r.get("from_date"), r.get("to_date"), r.get("reason"));
                return text("Leave request sent successfully");
            case "json_code_leave_allold.php":
                return json(obj(arr("LeaveView", "SELECT dt AS appdate, num_days, from_date, to_date, reason, status, status_res FROM teacher_leave"
                        + " WHERE school=? AND teacher_id=? ORDER BY id DESC", sc, r.get("teachid"))));
            case "json_code_leave_viewteachold.php":
                return json(obj(arr("ViewAppointmentAdmin", "SELECT l.id, t.t_fname || ' ' || t.t_lname AS name, l.dt AS \"date\", l.reason,"
                        + " t.t_mobile AS num, l.status, l.num_days AS nodays, l.from_date AS fromdate, l.to_date AS todate FROM teacher_leave l"
                        + " LEFT JOIN teachers t ON CAST(t.id AS VARCHAR)=l.teacher_id AND t.school=l.school WHERE l.school=? ORDER BY l.id DESC", sc)));
            case "leaveAppTeacherold.php":
                update("UPDATE teacher_leave SET status=?, status_res=? WHERE school=? AND CAST(id AS VARCHAR)=?",
                        r.get("status"), r.get("status"), sc, r.get("id"));
                return text("Updated");
            case "app_leave_student.php":
                update("INSERT INTO student_leave(school,stu_id,dt,num_days,from_date,to_date,reason,status) VALUES (?,?,?,?,?,?,?,'Requested')",
                        sc, r.get("stu_id"), r.get("date"), r.get("num_days"), r.get("from_date"), r.get("to_date"), r.get("reason"));
                return text("Leave request sent successfully");
            case "json_code_leave_student.php":
                return json(obj(arr("LeaveView", "SELECT l.id, " + NAME + " AS name, l.dt AS \"date\", l.reason, s.cls AS class, l.status,"
                        + " l.num_days AS nodays, l.from_date AS fromdate, l.to_date AS todate, l.dt AS appdate, l.num_days, l.from_date, l.to_date,"
                        + " l.status AS status_res FROM student_leave l"
                        + " LEFT JOIN students s ON CAST(s.id AS VARCHAR)=l.stu_id AND s.school=l.school"
                        + " WHERE l.school=? AND (?='' OR l.stu_id=?) AND (?='' OR s.cls=?) AND (?='' OR s.sec=?) ORDER BY l.id DESC",
                        sc, r.get("stu_id"), r.get("stu_id"), r.get("class"), r.get("class"), r.get("section"), r.get("section"))));
            case "leaveAppTeacher.php":
                update("UPDATE student_leave SET status=? WHERE school=? AND CAST(id AS VARCHAR)=?", r.get("status"), sc, r.get("id"));
                return text("Updated");
            // ---- attendance ----
            case "attendance_students.php": {
                // The register opens with every listed student present: a tap only changes a status.
                update("INSERT INTO attendance(school,student_id,dt,session,subject,status) SELECT s.school, s.id, ?, ?, 'General', 'Present'"
                        + " FROM students s WHERE s.school=? AND s.cls=? AND s.sec=? AND NOT EXISTS(SELECT 1 FROM attendance a"
                        + " WHERE a.student_id=s.id AND a.dt=? AND a.session=?)",
                        r.get("date"), r.get("session"), sc, r.get("class"), r.get("section"), r.get("date"), r.get("session"));
                List<Map<String, String>> l = query("SELECT '1' AS ok, CAST(ROW_NUMBER() OVER (ORDER BY s.first_name) AS VARCHAR) AS sl, " + NAME
                        + " AS name, s.usn, (SELECT MAX(a.status) FROM attendance a WHERE a.student_id=s.id AND a.dt=? AND a.session=?)"
                        + " AS status, s.cls AS class, s.sec AS section, ? AS session, ? AS \"date\" FROM students s"
                        + " WHERE s.school=? AND s.cls=? AND s.sec=? ORDER BY s.first_name",
                        r.get("date"), r.get("session"), r.get("session"), r.get("date"), sc, r.get("class"), r.get("section"));
                return json(obj(rows("data", l.isEmpty() ? list(row("ok", "0")) : l)));
            }
            case "update_attendance.php":
                return json(obj(rows("data", list(row("status", markAttendance(r, r.get("id"), r.get("status")) ? "true" : "false")))));
            case "give_attendance.php":
                return html(giveAttendance(r));
            case "json_code_student_attendance.php":
                return json(obj(arr("Attendance", "SELECT CAST(s.id AS VARCHAR) AS student_id, " + NAME + " AS name, s.cls AS class,"
                        + " s.sec AS section, a.session, a.dt AS \"date\", a.status FROM attendance a JOIN students s ON s.id=a.student_id"
                        + " WHERE a.school=? AND CAST(s.id AS VARCHAR)=? AND SUBSTRING(a.dt,6,2)=? ORDER BY a.dt, a.session DESC",
                        sc, r.get("studentid"), month(r.get("month")))));
            case "json_attendance_mysql.php":
                return json(obj(arr("Attendance", "SELECT " + MONTH_NAME + " AS \"Month\", COUNT(*) AS ClassTaken, " + PRESENT + " AS Present, "
                        + ABSENT + " AS absent, " + PERCENT + " AS percent FROM attendance a WHERE a.school=? AND CAST(a.student_id AS VARCHAR)=?"
                        + " GROUP BY SUBSTRING(a.dt,1,7), " + MONTH_NAME + " ORDER BY SUBSTRING(a.dt,1,7)", sc, r.get("studentid"))));
            case "json_attendance_admin_stu.php":
                return json(obj(arr("Attendance", "SELECT a.subject AS Subject, COUNT(*) AS Total_days, " + PRESENT + " AS Present, " + ABSENT
                        + " AS Absent, " + PERCENT + " AS \"Percent\" FROM attendance a WHERE a.school=? AND CAST(a.student_id AS VARCHAR)=?"
                        + " AND SUBSTRING(a.dt,6,2)=? GROUP BY a.subject ORDER BY a.subject", sc, r.get("id"), month(r.get("month")))));
            case "att_app_graph.php":
                return html(page("Attendance", table(query("SELECT " + MONTH_NAME + " AS \"Month\", COUNT(*) AS Classes, " + PRESENT
                        + " AS Present, " + ABSENT + " AS Absent, " + PERCENT + " AS \"Percent\" FROM attendance a WHERE a.school=?"
                        + " AND CAST(a.student_id AS VARCHAR)=? GROUP BY SUBSTRING(a.dt,1,7), " + MONTH_NAME + " ORDER BY SUBSTRING(a.dt,1,7)",
                        sc, r.get("id")), "Percent")));
            case "count_all.php": {
                String d = one("SELECT COALESCE(MAX(dt),'') FROM attendance WHERE school=?", sc);
                return json(obj(arr("AllStudent", "SELECT cls AS class, sec AS section, ? AS \"date\", COUNT(*) AS total, COUNT(*) - SUM(ab) AS present,"
                        + " SUM(ab) AS absent FROM (SELECT s.cls, s.sec, CASE WHEN EXISTS(SELECT 1 FROM attendance a WHERE a.student_id=s.id AND a.dt=?"
                        + " AND a.status='Absent') THEN 1 ELSE 0 END AS ab, (SELECT MIN(c.ord) FROM classes c WHERE c.school=s.school AND c.cls=s.cls"
                        + " AND c.sec=s.sec) AS ord FROM students s WHERE s.school=?) x GROUP BY cls, sec ORDER BY MIN(ord)", d, d, sc)));
            }
            // ---- exams and marks ----
            case "json_code_exam_marks.php":
                return json(obj(arr("StudentExamMarks", "SELECT e.type, SUM(m.marks) AS tot FROM marks m JOIN exams e ON e.id=m.exam_id"
                        + " WHERE m.school=? AND CAST(m.student_id AS VARCHAR)=? GROUP BY e.type ORDER BY MIN(e.dt)", sc, r.get("studentId"))));
            case "test_app.php":
                return json(obj(arr("StudentExamMarks", "SELECT e.subject, m.marks, " + GRADE + " AS grade, e.min_marks AS \"min\","
                        + " e.tot_marks AS \"max\", (SELECT SUM(t.marks) FROM marks t JOIN exams te ON te.id=t.exam_id WHERE t.school=m.school"
                        + " AND t.student_id=m.student_id AND te.type=e.type) AS tot FROM marks m JOIN exams e ON e.id=m.exam_id WHERE m.school=? AND CAST(m.student_id AS VARCHAR)=?"
                        + " AND e.type=? ORDER BY e.dt", sc, r.get("studentId"), r.get("examType"))));
            case "json_grade_marks.php":
                return json(obj(arr("StudentWithMarks", "SELECT e.subject, m.marks, " + GRADE + " AS grade FROM marks m JOIN exams e ON e.id=m.exam_id"
                        + " WHERE m.school=? AND CAST(m.student_id AS VARCHAR)=? AND e.type=? ORDER BY e.dt", sc, r.get("id"), r.get("examType"))));
            case "exam_marks_graph_app.php":
                return html(page("Marks: " + r.get("exam_type"), table(query("SELECT e.subject AS Subject, m.marks AS Marks, e.tot_marks AS \"Max\","
                        + " CAST(ROUND(100.0*m.marks/e.tot_marks,2) AS DECIMAL(10,2)) AS \"Percent\" FROM marks m JOIN exams e ON e.id=m.exam_id"
                        + " WHERE m.school=? AND CAST(m.student_id AS VARCHAR)=? AND e.type=? ORDER BY e.dt", sc, r.get("id"), r.get("exam_type")), "Percent")));
            case "json_code_exam_time_table.php": {
                String sel = "SELECT id, cls AS class, type, dt AS \"date\", subject, st, et, id AS exam_id, tot_marks FROM exams";
                if (r.get("examType").isEmpty())
                    return json(obj(arr("studentExamTimeTable", sel + " e WHERE school=? AND cls=? AND id=(SELECT MIN(x.id) FROM exams x"
                            + " WHERE x.school=e.school AND x.cls=e.cls AND x.type=e.type AND x.dt=(SELECT MIN(y.dt) FROM exams y WHERE y.school=e.school"
                            + " AND y.cls=e.cls AND y.type=e.type)) ORDER BY dt", sc, r.get("className"))));
                return json(obj(arr("studentExamTimeTable", sel + " WHERE school=? AND cls=? AND type=? ORDER BY dt, st", sc, r.get("className"), r.get("examType"))));
            }
            case "view_exam.php":
                return html(page("Exams", table(query("SELECT type AS Exam, cls AS Class, subject AS Subject, dt AS \"Date\", st AS \"Start\","
                        + " et AS \"End\", tot_marks AS \"Max marks\" FROM exams WHERE school=? ORDER BY dt, LENGTH(cls), cls, st", sc), null)));
            case "view_marks.php":
                return html(page("Marks", table(query("SELECT " + NAME + " AS Student, s.cls AS Class, s.sec AS Section, e.type AS Exam,"
                        + " e.subject AS Subject, m.marks AS Marks, e.tot_marks AS \"Max\", " + GRADE + " AS Grade FROM marks m"
                        + " JOIN exams e ON e.id=m.exam_id JOIN students s ON s.id=m.student_id WHERE m.school=? ORDER BY s.cls, s.sec, s.first_name, e.dt", sc), null)));
            // ---- fees ----
            case "json_admin_student_fee.php": {
                String id = r.get("studentid");
                String w = " FROM student_fees WHERE school=? AND CAST(id AS VARCHAR)=?";
                return json(obj(arr("Total", "SELECT sfee AS fee, tfee AS t_fee" + w, sc, id), arr("paidFee", "SELECT spaid AS p_amt" + w, sc, id),
                        arr("paidFeeTrans", "SELECT tpaid AS p_amt" + w, sc, id), arr("Balance", "SELECT ofee - opaid AS amount" + w, sc, id)));
            }
            case "takingBalanceOverallTrans.php":
                return json(obj(arr("data", "SELECT tfee - tpaid AS balance, sfee - spaid AS balance1 FROM student_fees WHERE school=?"
                        + " AND CAST(id AS VARCHAR)=?", sc, r.get("studentid"))));
            case "paidAmountAllApp.php":
                return json(obj(arr("Fee", "SELECT sfee AS Total_Fee, spaid AS Paid_Amount, sfee - spaid AS Balance_Amount, tfee AS Total_Trans,"
                        + " tpaid AS Paid_Trans, tfee - tpaid AS Balance_Trans, ofee - opaid AS Balance_Oth FROM student_fees WHERE school=?"
                        + " AND CAST(id AS VARCHAR)=?", sc, r.get("studentid"))));
            case "json_code_fee_report.php":
                return json(obj(arr("FeeReport", "SELECT cls AS class, Total, Collected, Total - Collected AS Pending, SUM(Total) OVER () AS TotalOv,"
                        + " SUM(Collected) OVER () AS TotalCollec, SUM(Total - Collected) OVER () AS TotalPending FROM (SELECT cls, SUM(sfee) AS Total,"
                        + " SUM(spaid) AS Collected FROM student_fees WHERE school=? AND yr=? GROUP BY cls) x ORDER BY LENGTH(cls), cls", sc, r.get("year"))));
            case "json_code_class_report_fee.php":
                return json(obj(arr("ClassReportFee", "SELECT first_name || ' ' || last_name AS name, sfee AS Total, spaid AS Paid, sfee - spaid AS Balance"
                        + " FROM student_fees WHERE school=? AND cls=? AND (?='' OR yr=?) AND (?='' OR sec=?) ORDER BY first_name",
                        sc, r.get("class"), r.get("year"), r.get("year"), r.get("section"), r.get("section"))));
            case "json_code_class_trans_rep.php":
                return json(obj(arr("ClassTransFee", "SELECT first_name || ' ' || last_name AS name, tfee AS Total, tpaid AS Paid, tfee - tpaid AS Balance"
                        + " FROM student_fees WHERE school=? AND tfee > 0 AND cls=? AND (?='' OR yr=?) AND (?='' OR sec=?) ORDER BY first_name",
                        sc, r.get("class"), r.get("year"), r.get("year"), r.get("section"), r.get("section"))));
            case "json_code_other_fee_repo.php":
                return json(obj(arr("ClassTransFee", "SELECT " + NAME + " AS name, o.head AS FeeHead, COALESCE((SELECT MAX(p.dt) FROM payments p"
                        + " WHERE p.student_id=o.student_id AND p.kind='Other' AND p.head=o.head AND p.yr=o.yr),'') AS \"Date\", COALESCE((SELECT SUM(p.amount)"
                        + " FROM payments p WHERE p.student_id=o.student_id AND p.kind='Other' AND p.head=o.head AND p.yr=o.yr),0) AS Paid, o.amount AS Total"
                        + " FROM other_fee o JOIN students s ON s.id=o.student_id WHERE o.school=? AND s.cls=? AND (?='' OR o.yr=?) AND (?='' OR s.sec=?)"
                        + " ORDER BY s.first_name, o.head", sc, r.get("class"), r.get("year"), r.get("year"), r.get("section"), r.get("section"))));
            case "json_oth_head_app.php":
                return json(obj(arr("ClassReportFee", "SELECT " + NAME + " AS name, s.cls AS Class, p.dt AS \"Date\", p.amount AS Total FROM payments p"
                        + " JOIN students s ON s.id=p.student_id WHERE p.school=? AND (?='' OR p.yr=?) AND p.head=? ORDER BY p.dt",
                        sc, r.get("year"), r.get("year"), r.get("head"))));
            case "json_all_transport_fee.php":
                return json(obj(arr("TransportReport", "SELECT cls AS class, Total, Collectes, Total - Collectes AS Pending, SUM(Total) OVER () AS TotalOv,"
                        + " SUM(Collectes) OVER () AS TotalCol, SUM(Total - Collectes) OVER () AS TotalPend FROM (SELECT cls, SUM(tfee) AS Total,"
                        + " SUM(tpaid) AS Collectes FROM student_fees WHERE school=? GROUP BY cls) x ORDER BY LENGTH(cls), cls", sc)));
            case "feeHead.php":
                return json(obj(arr("classSection", "SELECT head AS fee_h FROM (SELECT head FROM fee_structure WHERE school=? UNION"
                        + " SELECT head FROM other_fee WHERE school=?) h ORDER BY head", sc, sc)));
            case "dayWiseAllHead.php": {
                String d = r.get("date");
                boolean any = !d.matches("\\d{4}-\\d{2}-\\d{2}");
                return html(page(any ? "Collection by head (all days)" : "Collection by head on " + d,
                        table(query("SELECT head AS Head, COUNT(*) AS Payments, SUM(amount) AS Amount FROM payments WHERE school=? AND (? OR dt=?)"
                                + " GROUP BY head ORDER BY head", sc, any, d), null)
                                + "<p>Total: " + esc(one("SELECT COALESCE(SUM(amount),0) FROM payments WHERE school=? AND (? OR dt=?)", sc, any, d)) + "</p>"
                                + table(query("SELECT p.dt AS \"Date\", " + NAME + " AS Student, s.cls AS Class, p.head AS Head, p.amount AS Amount"
                                + " FROM payments p JOIN students s ON s.id=p.student_id WHERE p.school=? AND (? OR p.dt=?) ORDER BY p.dt, p.id", sc, any, d), null)));
            }
            case "date_wise_all_headRepApp.php": {
                String a = r.p.containsKey("start_date") ? r.get("start_date") : r.get("s_date");
                String b = r.p.containsKey("end_date") ? r.get("end_date") : r.get("e_date");
                if (a.isEmpty()) a = "0000-00-00";
                if (b.isEmpty()) b = "9999-99-99";
                return html(page("Collection from " + a + " to " + b,
                        table(query("SELECT head AS Head, COUNT(*) AS Payments, SUM(amount) AS Amount FROM payments WHERE school=? AND dt BETWEEN ? AND ?"
                                + " GROUP BY head ORDER BY head", sc, a, b), null)
                                + "<p>Total: " + esc(one("SELECT COALESCE(SUM(amount),0) FROM payments WHERE school=? AND dt BETWEEN ? AND ?", sc, a, b)) + "</p>"));
            }
            case "alltransactions.php": {
                List<Map<String, String>> t = query("SELECT p.oid, " + NAME + " AS name, s.cls AS class, p.amount, p.dt AS \"date\", CASE p.kind"
                        + " WHEN 'School' THEN 'School Fee' WHEN 'Transport' THEN 'Transport Fee' ELSE 'Other Fee' END AS fo, p.status FROM payments p"
                        + " JOIN students s ON s.id=p.student_id WHERE p.school=? ORDER BY p.dt DESC, p.id DESC", sc);
                // None: one row with status "false", on which the app says "You have No Transactions".
                if (t.isEmpty()) t = list(row("oid", "", "name", "", "class", "", "amount", "", "date", "", "fo", "", "status", "false"));
                return json(obj(rows("data", t)));
            }
            // ---- online classes and exams ----
            case "addonlinetimetable.php":
            case "addonlineexam.php":
                update("INSERT INTO online(school,kind,subject,path,tm,endtime,dt,cls,sec) VALUES (?,?,?,?,?,?,?,?,?)", sc,
                        file.equals("addonlineexam.php") ? "exam" : "class", r.get("subject"), r.get("path"), r.get("time"), r.get("endtime"),
                        r.get("date"), r.get("class"), r.get("section"));
                return text(file.equals("addonlineexam.php") ? "Online exam added successfully" : "Online class added successfully");
            case "json_code_online_class.php":
            case "json_code_online_exam.php":
                return json(obj(arr(file.equals("json_code_online_exam.php") ? "Exam" : "video", "SELECT dt AS n_date, subject AS n_sub,"
                        + " endtime AS fileUrl, tm AS n_id, path AS type FROM online WHERE school=? AND kind=? AND cls=? AND sec=? ORDER BY dt, tm",
                        sc, file.equals("json_code_online_exam.php") ? "exam" : "class", r.get("class"), r.get("section"))));
            // ---- performance and portions ----
            case "performancemodule.php":
                update("INSERT INTO performance(school,teacher_id,subject,mes,dt,cls,sec) VALUES (?,?,?,?,?,?,?)",
                        sc, r.get("id"), r.get("subject"), r.get("mes"), r.get("date"), r.get("class"), r.get("section"));
                return text("Performance remark saved");
            case "json_code_teacher_view_performance.php":
                return json(obj(arr("Performance", "SELECT subject AS n_sub, mes AS n_mes, cls AS class, dt AS n_date, sec AS section FROM performance"
                        + " WHERE school=? AND teacher_id=? ORDER BY dt DESC, id DESC", sc, r.get("id"))));
            case "json_code_teacher_view_portions.php":
                return json(obj(arr("Portions", "SELECT subject AS n_sub, mes AS n_mes, cls AS class, subs AS n_subs, sec AS section FROM portions"
                        + " WHERE school=? AND teacher_id=? ORDER BY id", sc, r.get("id"))));
            // ---- push registration ----
            case "updateToken.php": {
                // One row per student (or admin id) and device: a later call updates its status, class, section and token.
                if (!r.get("id").matches("\\d+")) return text("Unknown id");
                Object[] v = {r.get("status"), r.get("class"), r.get("section"), r.get("token"), sc, r.get("id"), r.get("device_id")};
                if (update("UPDATE devices SET status=?, cls=?, sec=?, token=? WHERE school=? AND CAST(student_id AS VARCHAR)=? AND device_id=?", v) == 0)
                    update("INSERT INTO devices(status,cls,sec,token,school,student_id,device_id) VALUES (?,?,?,?,?,?,?)", v);
                return text("Token updated");
            }
            // ---- sms and installs ----
            case "json_code_sms_report.php": {
                String a = r.get("s_date"), b = r.get("e_date");
                return json(obj(arr("SMSReportAdmin", "SELECT msg, status, name, dt AS \"date\" FROM sms WHERE school=? AND (?='' OR dt >= ?)"
                        + " AND (?='' OR dt <= ?) ORDER BY dt DESC, id DESC", sc, a, a, b, b)));
            }
            case "json_code_install.php": {
                String c = r.get("classs"), s = r.get("section");
                return json(obj(arr("InstallView", "SELECT CAST(s.id AS VARCHAR) AS id, s.cls AS class, s.sec AS section, " + NAME + " AS name,"
                        + " COUNT(*) OVER () AS \"count\" FROM devices d JOIN students s ON s.id=d.student_id WHERE d.school=? AND d.status='active'"
                        + " AND (?='' OR ?='All' OR s.cls=?) AND (?='' OR ?='All' OR s.sec=?) ORDER BY s.cls, s.sec, s.first_name", sc, c, c, c, s, s, s)));
            }
            // ---- notes, timetable, calendar and videos for a class ----
            case "json_code_notes.php":
                return json(obj(arr("Notes", "SELECT dt AS n_date, subject AS n_sub, note AS n_mes, ? || file AS fileUrl FROM notes"
                        + " WHERE school=? AND cls=? AND sec=? ORDER BY dt DESC, id DESC", r.img(), sc, r.get("class"), r.get("section"))));
            case "daily_timetable.php":
                // The admin's timetable (no class given) shows every class.
                return html(page("Time table " + r.get("class") + "-" + r.get("section"), table(query("SELECT cls AS Class, sec AS Section,"
                        + " wday AS \"Day\", period AS Period, st AS \"From\", et AS \"To\", subject AS Subject FROM timetable WHERE school=?"
                        + " AND (?='' OR cls=?) AND (?='' OR sec=?) ORDER BY LENGTH(cls), cls, sec, CASE wday"
                        + " WHEN 'Monday' THEN 1 WHEN 'Tuesday' THEN 2 WHEN 'Wednesday' THEN 3 WHEN 'Thursday' THEN 4 WHEN 'Friday' THEN 5"
                        + " ELSE 6 END, period", sc, r.get("class"), r.get("class"), r.get("section"), r.get("section")), null)));
            case "calendar.php":
                return html(page("Events", table(query("SELECT dt AS \"Date\", event AS Event, description AS Description,"
                        + " time_from AS \"From\", time_until AS \"Until\" FROM events WHERE school=? ORDER BY dt, id", sc), null)));
            case "json_code_video_gallery.php":
                return json(obj(arr("video", "SELECT dt AS n_date, title AS n_sub, link FROM videos WHERE school=? AND cls=? AND sec=?"
                        + " ORDER BY dt DESC, id DESC", sc, r.get("class"), r.get("section"))));
            // ---- fee payment made through the payment service ----
            case "addPaymentApp.php": {
                List<Map<String, String>> s = query("SELECT id, yr FROM students s WHERE school=? AND " + NAME + "=? AND (?='' OR mobile=?)"
                        + " AND (?='' OR cls=?)", sc, r.get("name"), r.get("parent"), r.get("parent"), r.get("class"), r.get("class"));
                if (s.isEmpty()) return text("Student not found");
                if (!r.get("amount").matches("\\d+") || Integer.parseInt(r.get("amount")) <= 0) return text("Invalid amount");
                String kind = r.get("fo").startsWith("Transport") ? "Transport" : r.get("fo").startsWith("Other") ? "Other" : "School";
                String oid = String.format("ORD%06d", Integer.parseInt(one("SELECT COALESCE(MAX(id),0) + 1 FROM payments")));
                update("INSERT INTO payments(school,student_id,yr,kind,head,dt,amount,oid,status) VALUES (?,?,?,?,?,?,?,?,?)", sc,
                        Integer.valueOf(s.get(0).get("id")), s.get(0).get("yr"), kind, kind.equals("School") ? "Tuition" : kind,
                        java.time.LocalDate.now().toString(), Integer.valueOf(r.get("amount")), oid, r.get("status"));
                return text("Payment recorded: " + oid);
            }
            // ---- students' leave requests for teachers ----
            case "json_code_leave_viewstudent.php":
                return json(obj(arr("ViewAppointmentAdmin", "SELECT l.id, " + NAME + " AS name, l.dt AS \"date\", l.reason,"
                        + " s.cls || '-' || s.sec AS class, l.status, l.num_days AS nodays, l.from_date AS fromdate, l.to_date AS todate"
                        + " FROM student_leave l LEFT JOIN students s ON CAST(s.id AS VARCHAR)=l.stu_id AND s.school=l.school"
                        + " WHERE l.school=? ORDER BY l.id DESC", sc)));
            // ---- exams a teacher adds ----
            case "addExamApp.php":
                if (!r.get("tot_marks").matches("\\d+")) return text("Enter the total marks as a number");
                update("INSERT INTO exams(school,type,cls,subject,dt,st,et,tot_marks) VALUES (?,?,?,?,?,?,?,?)", sc, r.get("type"),
                        r.get("class"), r.get("subject"), r.get("date"), r.get("st"), r.get("et"), Integer.valueOf(r.get("tot_marks")));
                return text("Exam added successfully");
            case "teacher_view_exam.php":
                return answer("view_exam.php", r);
            default:
                return json("{}");
        }
    }

    static Reply push(Req r, String title, String message, String cls, String sec) {
        update("INSERT INTO pushes(school,title,message,cls,sec) VALUES (?,?,?,?,?)", r.school, title, message, cls, sec);
        return text("Notification recorded");
    }

    /** Sets the status of one student (by usn or id) for a date and session; false if the student is unknown. */
    static boolean markAttendance(Req r, String usnOrId, String status) {
        String id = one("SELECT id FROM students WHERE school=? AND (usn=? OR CAST(id AS VARCHAR)=?)", r.school, usnOrId, usnOrId);
        if (id.isEmpty() || r.get("date").isEmpty()) return false;
        String st = status.equalsIgnoreCase("Absent") ? "Absent" : "Present";
        if (update("UPDATE attendance SET status=? WHERE student_id=? AND dt=? AND session=?", st, Integer.valueOf(id), r.get("date"), r.get("session")) == 0)
            update("INSERT INTO attendance(school,student_id,dt,session,subject,status) VALUES (?,?,?,?,?,?)", r.school, Integer.valueOf(id),
                    r.get("date"), r.get("session"), r.get("subject").isEmpty() ? "General" : r.get("subject"), st);
        return true;
    }

    /** The teacher's attendance page: the class list for a date and session, with links that mark a student. */
    static String giveAttendance(Req r) {
        if (!r.get("usn").isEmpty()) markAttendance(r, r.get("usn"), r.get("status"));
        String qs = "?class=" + enc(r.get("class")) + "&section=" + enc(r.get("section")) + "&session=" + enc(r.get("session"))
                + "&date=" + enc(r.get("date")) + "&school_code=" + enc(r.school);
        List<Map<String, String>> l = query("SELECT s.usn AS USN, " + NAME + " AS Name, COALESCE((SELECT MAX(a.status) FROM attendance a"
                + " WHERE a.student_id=s.id AND a.dt=? AND a.session=?), 'Present') AS Status FROM students s WHERE s.school=? AND s.cls=? AND s.sec=?"
                + " ORDER BY s.first_name", r.get("date"), r.get("session"), r.school, r.get("class"), r.get("section"));
        for (Map<String, String> m : l) {
            String to = m.get("Status").equals("Absent") ? "Present" : "Absent";
            m.put("Mark", "<a href=\"give_attendance.php" + esc(qs + "&usn=" + enc(m.get("USN")) + "&status=" + to) + "\">Mark " + to + "</a>");
        }
        return page("Attendance " + r.get("class") + "-" + r.get("section") + " " + r.get("session") + " " + r.get("date"), table(l, null));
    }

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The one json_code.php row: the 53 keys, each URL naming this server under the school's base. */
    static Map<String, String> jsonCode(Req r) {
        List<Map<String, String>> s = query("SELECT CAST(id AS VARCHAR) AS id, code, name FROM schools WHERE code=?", r.school);
        String urlPrefix = r.schoolUrl() + "/";
        String[] keys = {
            "loginurl", "multilogin_app", "loginPageUrl", "multilogin_app", "studentProfileUrl", "json_code_student_profile",
            "studentattendaceurl", "json_code_student_attendance", "assigmentPageUrl", "json_code_assignment", "circulars", "json_code_circulars",
            "notesbyteacher", "json_code_notes", "dailytimetable", "daily_timetable", "gallery", "json_code_gallery",
            "examtimetable", "json_code_exam_time_table", "exammarks", "json_code_exam_marks", "app_exam", "test_app",
            "leaverequest", "app_leave_student", "leaveall", "json_code_leave_student", "appointmentreq", "appointment_request",
            "appointmentall", "appointment_view", "assignmentImg", "json_code_assignment_img", "adminLoginUrl", "multilogin_app",
            "adminRegUrl", "admin_reg_app", "students", "json_code_stduent", "stuView", "json_view_tot_stu", "stuAttRepo", "json_attendance_admin_stu",
            "teacherAdmin", "json_tot_teach", "teachView", "json_code_teach_view", "feeReport", "json_admin_student_fee",
            "attConsUrl", "consolidateAtt", "attDetailUrl", "detailAttRep", "smsReport", "json_code_sms_report", "circularApp", "sendCircularApp",
            "teacherUploadImg", "uploadImageApp", "sendIndividualSmsApp", "sendIndividualSmsApp", "bulksms", "bulkSmsApp",
            "addEvent", "addEventApp", "updateEventApp", "updateEventApp", "deleteEventApp", "deleteEventApp", "delete_img_app", "delete_img_app",
            "delete_circulars_app", "delete_circulars_app", "TeacherAssignUrl", "json_code_teacher_profile", "teacherLoginUrl", "assignApp",
            "teacherUploadFile", "uploadFileApp", "teacherAttendance", "attendance_students", "teacherAttenddanceGive", "update_attendance",
            "teacherAttGive", "give_attendance", "teacherExamAdd", "addExamApp", "teacherViewExamUrl", "teacher_view_exam",
            "chatTeacher", "chatTeacher", "chatSend", "chatSend", "chatView", "chatView", "delete_assign_app", "delete_assign_app"};
        Map<String, String> m = row("scode", r.school, "sname", s.isEmpty() ? "" : s.get(0).get("name"), "id", s.isEmpty() ? "" : s.get(0).get("id"),
                "url", r.schoolUrl());
        for (int i = 0; i < keys.length; i += 2) m.put(keys[i], urlPrefix + keys[i + 1] + ".php");
        return m;
    }
}
