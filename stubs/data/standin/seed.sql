-- Seed data of the stand-in server: two schools, SFHS (full) and DEMO (small). Dates in 2026, academic year 2026.
INSERT INTO schools VALUES (1,'SFHS','St Flower High School'),(2,'DEMO','Demo Public School');
-- Non-teaching staff (teachers table, told apart by post), for the staff SMS.
INSERT INTO teachers VALUES
 (511,'SFHS','Suresh','Naik','Ramesh Naik','Geeta Naik','1978-04-02','9 Station Road, Mysuru','9 Station Road, Mysuru','9800000011','office@sfhs.example','Office Clerk','-','teacher.png'),
 (512,'SFHS','Lakshmi','Devi','Anand Rao','Shanta Rao','1984-09-14','30 Lake Road, Mysuru','30 Lake Road, Mysuru','9800000012','library@sfhs.example','Librarian','-','teacher.png');

INSERT INTO classes(school,cls,sec,ord) VALUES ('SFHS','8','A',1),('SFHS','8','B',2),('SFHS','9','A',3),('SFHS','9','B',4),
  ('SFHS','10','A',5),('SFHS','10','B',6),('DEMO','1','A',1),('DEMO','1','B',2),('DEMO','2','A',3),('DEMO','2','B',4);
INSERT INTO subjects(school,name) VALUES ('SFHS','Maths'),('SFHS','Science'),('SFHS','English'),('SFHS','Kannada'),('SFHS','Hindi'),
  ('SFHS','Social'),('DEMO','Maths'),('DEMO','English'),('DEMO','EVS'),('DEMO','Drawing');

INSERT INTO students VALUES
 (1001,'SFHS','SF1001','Arun','Kumar','Ravi Kumar','Sunita Kumar','2011-04-12','Male','12 MG Road, Mysuru','12 MG Road, Mysuru','9000000001','10','A','2026','student.png'),
 (1002,'SFHS','SF1002','Anita','Kumar','Ravi Kumar','Sunita Kumar','2013-08-03','Female','12 MG Road, Mysuru','12 MG Road, Mysuru','9000000001','8','B','2026','student.png'),
 (1003,'SFHS','SF1003','Bhavya','Rao','Suresh Rao','Lata Rao','2011-01-22','Female','4 Temple Street, Mysuru','4 Temple Street, Mysuru','9000000002','10','A','2026','student.png'),
 (1004,'SFHS','SF1004','Chetan','Shetty','Mohan Shetty','Asha Shetty','2011-06-30','Male','88 Lake View, Mysuru','88 Lake View, Mysuru','9000000003','10','B','2026','student.png'),
 (1005,'SFHS','SF1005','Divya','Nair','Gopal Nair','Meera Nair','2012-02-14','Female','7 Palace Road, Mysuru','7 Palace Road, Mysuru','9000000004','9','A','2026','student.png'),
 (1006,'SFHS','SF1006','Farhan','Ali','Imran Ali','Sana Ali','2012-09-09','Male','21 Hill Side, Mysuru','21 Hill Side, Mysuru','9000000005','9','B','2026','student.png'),
 (1007,'SFHS','SF1007','Gauri','Patil','Vinay Patil','Rekha Patil','2013-11-19','Female','3 Park Lane, Mysuru','3 Park Lane, Mysuru','9000000006','8','A','2026','student.png'),
 (1008,'SFHS','SF1008','Harish','Gowda','Manju Gowda','Kavya Gowda','2013-05-05','Male','56 Ring Road, Mysuru','56 Ring Road, Mysuru','9000000007','8','B','2026','student.png'),
 (2001,'DEMO','DM2001','Ishaan','Mehta','Rohit Mehta','Neha Mehta','2019-03-01','Male','1 First Cross, Hubli','1 First Cross, Hubli','9100000001','2','A','2026','student.png'),
 (2002,'DEMO','DM2002','Jaya','Iyer','Shankar Iyer','Uma Iyer','2020-07-15','Female','9 Second Main, Hubli','9 Second Main, Hubli','9100000002','1','B','2026','student.png'),
 (2003,'DEMO','DM2003','Kiran','Das','Amit Das','Ritu Das','2019-12-24','Male','5 Station Road, Hubli','5 Station Road, Hubli','9100000003','2','B','2026','student.png');

INSERT INTO teachers VALUES
 (501,'SFHS','Meena','Joshi','Prakash Joshi','Kamala Joshi','1985-02-10','15 College Road, Mysuru','15 College Road, Mysuru','9800000001','meena@sfhs.example','Class Teacher','Maths','teacher.png'),
 (502,'SFHS','Naveen','Reddy','Srinivas Reddy','Padma Reddy','1982-07-21','40 Bank Colony, Mysuru','40 Bank Colony, Mysuru','9800000002','naveen@sfhs.example','Senior Teacher','Science','teacher.png'),
 (503,'SFHS','Priya','Menon','Krishna Menon','Latha Menon','1990-11-05','2 Rose Garden, Mysuru','2 Rose Garden, Mysuru','9800000003','priya@sfhs.example','Teacher','English','teacher.png'),
 (601,'DEMO','Ramesh','Bhat','Ganesh Bhat','Savitri Bhat','1980-01-01','8 Market Road, Hubli','8 Market Road, Hubli','9810000001','ramesh@demo.example','Head Teacher','Maths','teacher.png');

-- Logins. Student logins are the parent's mobile; 9000000001 has two children (1001 in 10-A, 1002 in 8-B).
INSERT INTO users(school,mobile,password,type,ref_id) VALUES
 ('SFHS','9000000001','parent123','Student',1001),('SFHS','9000000002','parent123','Student',1003),
 ('SFHS','9000000003','parent123','Student',1004),('SFHS','9000000004','parent123','Student',1005),
 ('SFHS','9000000005','parent123','Student',1006),('SFHS','9000000006','parent123','Student',1007),
 ('SFHS','9000000007','parent123','Student',1008),
 ('SFHS','9800000001','teach123','Teacher',501),('SFHS','9800000002','teach123','Teacher',502),('SFHS','9800000003','teach123','Teacher',503),
 ('SFHS','9999900001','admin123','Admin',1),('SFHS','9999900002','chair123','Admin1',2),
 ('DEMO','9100000001','parent123','Student',2001),('DEMO','9100000002','parent123','Student',2002),('DEMO','9100000003','parent123','Student',2003),
 ('DEMO','9810000001','teach123','Teacher',601),('DEMO','9999910001','admin123','Admin',3),('DEMO','9999910002','chair123','Admin1',4);

INSERT INTO assignments(school,cls,sec,subject,ass,dt) VALUES
 ('SFHS','10','A','Maths','Solve exercise 4.2, questions 1 to 10','2026-03-02'),
 ('SFHS','10','A','Science','Draw and label the human heart','2026-03-03'),
 ('SFHS','9','A','English','Write an essay on your favourite festival','2026-03-03'),
 ('SFHS','8','B','Maths','Learn tables 12 to 15','2026-03-04'),
 ('DEMO','2','A','EVS','Collect five kinds of leaves','2026-03-04');
INSERT INTO assignment_images(school,cls,sec,title,caption,file) VALUES
 ('SFHS','10','A','Maths worksheet','Worksheet for exercise 4.2','assignment.png'),
 ('SFHS','10','A','Science diagram','Heart diagram reference','assignment.png'),
 ('SFHS','8','B','Tables chart','Tables 12 to 15','assignment.png'),
 ('DEMO','2','A','Leaf chart','Kinds of leaves','assignment.png');
INSERT INTO circulars(school,cls,dt,subject,message) VALUES
 ('SFHS','10','2026-02-20','Board exam preparation','Special classes for class 10 from 1 March, 8 am to 9 am.'),
 ('SFHS','9','2026-02-22','Science project','Class 9 science projects are due on 15 March.'),
 ('SFHS','All','2026-02-25','Holi holiday','The school remains closed on 4 March for Holi.'),
 ('SFHS','All','2026-03-01','Annual day','Annual day will be held on 20 March at 5 pm.'),
 ('DEMO','All','2026-03-01','Parents meeting','Parents meeting on 7 March at 10 am.');
INSERT INTO gallery(school,cls,sec,title,caption,file) VALUES
 ('SFHS','10','A','Science fair','Science fair 2026','gallery.png'),
 ('SFHS','10','A','Sports day','Relay race winners','gallery2.png'),
 ('SFHS','9','A','Field trip','Trip to the zoo','gallery.png'),
 ('SFHS','8','B','Art class','Clay models','gallery2.png'),
 ('DEMO','2','A','Drawing day','Our paintings','gallery.png');
INSERT INTO events(school,event,description,dt,time_from,time_until) VALUES
 ('SFHS','Annual day','Annual day celebration in the school hall','2026-03-20','17:0','20:30'),
 ('SFHS','Sports meet','Inter-house sports meet','2026-02-14','9:0','16:0'),
 ('SFHS','Parents meeting','Term review with parents','2026-04-04','10:0','12:0'),
 ('DEMO','Parents meeting','Term review with parents','2026-03-07','10:0','12:0');
INSERT INTO appointments(school,stu_id,dt,reason,tm,status,status_res) VALUES
 ('SFHS','1001','2026-03-10','Discuss maths progress','','Requested','Requested'),
 ('SFHS','1004','2026-03-05','Fee concession','11:30','Approved','Approved for 11:30'),
 ('DEMO','2001','2026-03-09','Admission of sibling','','Requested','Requested');
INSERT INTO teacher_leave(school,teacher_id,dt,num_days,from_date,to_date,reason,status,status_res) VALUES
 ('SFHS','501','2026-02-25','2','2026-03-12','2026-03-13','Family function','Requested','Requested'),
 ('SFHS','502','2026-02-10','1','2026-02-16','2026-02-16','Medical check-up','Approved','Approved'),
 ('DEMO','601','2026-03-01','1','2026-03-06','2026-03-06','Personal work','Requested','Requested');
INSERT INTO student_leave(school,stu_id,dt,num_days,from_date,to_date,reason,status) VALUES
 ('SFHS','1003','2026-02-27','2','2026-03-02','2026-03-03','Fever','Requested'),
 ('SFHS','1006','2026-02-12','1','2026-02-13','2026-02-13','Family function','Approved'),
 ('DEMO','2002','2026-03-02','1','2026-03-03','2026-03-03','Cold','Requested');

-- Attendance: two sessions a day on twenty school days in January and February 2026.
INSERT INTO attendance(school,student_id,dt,session,subject,status)
 SELECT s.school, s.id, d.dt, x.session, x.subject, CASE WHEN MOD(s.id + d.n * 3 + x.k, 11) = 0 THEN 'Absent' ELSE 'Present' END
 FROM students s,
  (VALUES (1,'2026-01-05'),(2,'2026-01-06'),(3,'2026-01-07'),(4,'2026-01-08'),(5,'2026-01-09'),(6,'2026-01-12'),(7,'2026-01-13'),
          (8,'2026-01-14'),(9,'2026-01-15'),(10,'2026-01-16'),(11,'2026-02-02'),(12,'2026-02-03'),(13,'2026-02-04'),(14,'2026-02-05'),
          (15,'2026-02-06'),(16,'2026-02-09'),(17,'2026-02-10'),(18,'2026-02-11'),(19,'2026-02-12'),(20,'2026-02-13')) d(n, dt),
  (VALUES (0,'Morning','Maths'),(1,'Afternoon','English')) x(k, session, subject);

-- Exams for every class in three subjects, and marks for every student.
INSERT INTO exams(school,type,cls,subject,dt,st,et,tot_marks,min_marks)
 SELECT c.school, t.type, c.cls, j.subject, t.d0, t.st, t.et, t.tot, t.mn
 FROM (SELECT DISTINCT school, cls FROM classes) c,
  (VALUES ('FA1','2026-02-16','10:00','11:00',25,9),('Midterm','2026-03-09','10:00','13:00',100,35)) t(type,d0,st,et,tot,mn),
  (VALUES (0,'Maths'),(1,'Science'),(2,'English')) j(k, subject);
UPDATE exams SET dt = CASE subject WHEN 'Science' THEN CASE type WHEN 'FA1' THEN '2026-02-17' ELSE '2026-03-10' END
  WHEN 'English' THEN CASE type WHEN 'FA1' THEN '2026-02-18' ELSE '2026-03-11' END ELSE dt END;
INSERT INTO marks(school,exam_id,student_id,marks)
 SELECT e.school, e.id, s.id, e.tot_marks * 40 / 100 + MOD(s.id * 7 + e.id * 13, e.tot_marks * 60 / 100 + 1)
 FROM exams e JOIN students s ON s.school = e.school AND s.cls = e.cls;

-- Fees for 2026.
INSERT INTO fee_structure(school,cls,yr,head,amount) VALUES
 ('SFHS','10','2026','Tuition',30000),('SFHS','10','2026','Library',2000),('SFHS','10','2026','Lab',3000),
 ('SFHS','9','2026','Tuition',28000),('SFHS','9','2026','Library',2000),('SFHS','9','2026','Lab',2500),
 ('SFHS','8','2026','Tuition',25000),('SFHS','8','2026','Library',1500),('SFHS','8','2026','Lab',2000),
 ('DEMO','1','2026','Tuition',15000),('DEMO','2','2026','Tuition',16000),('DEMO','1','2026','Library',1000),('DEMO','2','2026','Library',1000);
INSERT INTO transport_fee(school,student_id,yr,amount) VALUES
 ('SFHS',1001,'2026',8000),('SFHS',1002,'2026',8000),('SFHS',1003,'2026',9000),('SFHS',1005,'2026',7000),('SFHS',1007,'2026',7000),
 ('DEMO',2001,'2026',6000);
INSERT INTO other_fee(school,student_id,yr,head,amount) VALUES
 ('SFHS',1001,'2026','Uniform',2500),('SFHS',1001,'2026','Books',1800),('SFHS',1004,'2026','Uniform',2500),
 ('SFHS',1006,'2026','Books',1600),('DEMO',2001,'2026','Uniform',1500);
INSERT INTO payments(school,student_id,yr,kind,head,dt,amount,oid,status) VALUES
 ('SFHS',1001,'2026','School','Tuition','2026-01-10',20000,'ORD260001','Success'),
 ('SFHS',1001,'2026','School','Library','2026-01-10',2000,'ORD260002','Success'),
 ('SFHS',1002,'2026','School','Tuition','2026-01-12',15000,'ORD260003','Success'),
 ('SFHS',1003,'2026','School','Tuition','2026-02-05',30000,'ORD260004','Success'),
 ('SFHS',1004,'2026','School','Tuition','2026-02-05',10000,'ORD260005','Success'),
 ('SFHS',1005,'2026','School','Tuition','2026-01-20',28000,'ORD260006','Success'),
 ('SFHS',1007,'2026','School','Tuition','2026-02-10',12000,'ORD260007','Success'),
 ('SFHS',1001,'2026','Transport','Transport','2026-01-10',4000,'ORD260008','Success'),
 ('SFHS',1003,'2026','Transport','Transport','2026-02-05',9000,'ORD260009','Success'),
 ('SFHS',1005,'2026','Transport','Transport','2026-01-20',3500,'ORD260010','Success'),
 ('SFHS',1001,'2026','Other','Uniform','2026-01-10',2500,'ORD260011','Success'),
 ('SFHS',1006,'2026','Other','Books','2026-02-03',800,'ORD260012','Success'),
 ('DEMO',2001,'2026','School','Tuition','2026-01-15',8000,'ORD260101','Success'),
 ('DEMO',2001,'2026','Transport','Transport','2026-01-15',3000,'ORD260102','Success');

INSERT INTO sms(school,name,mobile,msg,status,dt) VALUES
 ('SFHS','Ravi Kumar','9000000001','Arun was absent today','Delivered','2026-01-12'),
 ('SFHS','Suresh Rao','9000000002','Fee payment received, thank you','Delivered','2026-02-05'),
 ('SFHS','Meena Joshi','9800000001','Staff meeting at 3 pm','Delivered','2026-02-20'),
 ('SFHS','Mohan Shetty','9000000003','Parents meeting on 4 April','Failed','2026-03-01'),
 ('DEMO','Rohit Mehta','9100000001','Parents meeting on 7 March','Delivered','2026-03-01');
INSERT INTO online(school,kind,subject,path,tm,endtime,dt,cls,sec) VALUES
 ('SFHS','class','Maths','https://meet.example/room/sfhs-10a-maths','10:00','10:45','2026-03-16','10','A'),
 ('SFHS','class','Science','https://meet.example/room/sfhs-10a-science','11:00','11:45','2026-03-16','10','A'),
 ('SFHS','class','English','https://meet.example/room/sfhs-9a-english','10:00','10:45','2026-03-17','9','A'),
 ('SFHS','exam','Maths','https://exam.example/test/sfhs-10a-maths','09:30','10:30','2026-03-18','10','A'),
 ('SFHS','exam','English','https://exam.example/test/sfhs-8b-english','09:30','10:30','2026-03-19','8','B'),
 ('DEMO','class','EVS','https://meet.example/room/demo-2a-evs','10:00','10:30','2026-03-16','2','A');
INSERT INTO performance(school,teacher_id,subject,mes,dt,cls,sec) VALUES
 ('SFHS','501','Maths','Class is good at algebra; geometry needs practice','2026-02-20','10','A'),
 ('SFHS','501','Maths','Most students finished the revision test','2026-03-02','10','B'),
 ('SFHS','502','Science','Lab work was careful and neat','2026-02-25','9','A'),
 ('DEMO','601','Maths','Counting to 100 done by all','2026-03-02','2','A');
INSERT INTO portions(school,teacher_id,subject,mes,subs,cls,sec) VALUES
 ('SFHS','501','Maths','Chapters 1 to 4 completed','Algebra','10','A'),
 ('SFHS','501','Maths','Chapter 5 in progress','Geometry','10','B'),
 ('SFHS','502','Science','Chapters 1 to 3 completed','Physics','9','A'),
 ('DEMO','601','Maths','Numbers to 100','Numbers','2','A');
INSERT INTO devices(school,student_id,device_id,status,cls,sec) VALUES
 ('SFHS',1001,'dev-1001','active','10','A'),('SFHS',1003,'dev-1003','active','10','A'),('SFHS',1002,'dev-1002','active','8','B'),
 ('SFHS',1005,'dev-1005','inactive','9','A'),('SFHS',1006,'dev-1006','active','9','B'),('DEMO',2001,'dev-2001','active','2','A');
INSERT INTO notes(school,cls,sec,subject,note,file,dt) VALUES
 ('SFHS','10','A','Maths','Revise theorems of chapter 4 before Friday','assignment.png','2026-03-05'),
 ('SFHS','10','A','Science','Read pages 40 to 52 on the circulatory system','assignment.png','2026-03-06'),
 ('SFHS','8','B','English','Learn the poem Daffodils by heart','assignment.png','2026-03-06'),
 ('DEMO','2','A','EVS','Bring a leaf for the nature chart','assignment.png','2026-03-05');
INSERT INTO timetable(school,cls,sec,wday,period,st,et,subject) VALUES
 ('SFHS','10','A','Monday',1,'09:00','09:45','Maths'),('SFHS','10','A','Monday',2,'09:45','10:30','Science'),
 ('SFHS','10','A','Monday',3,'10:45','11:30','English'),('SFHS','10','A','Tuesday',1,'09:00','09:45','Kannada'),
 ('SFHS','10','A','Tuesday',2,'09:45','10:30','Social'),('SFHS','10','A','Tuesday',3,'10:45','11:30','Hindi'),
 ('SFHS','8','B','Monday',1,'09:00','09:45','English'),('SFHS','8','B','Monday',2,'09:45','10:30','Maths'),
 ('DEMO','2','A','Monday',1,'09:30','10:15','EVS');
INSERT INTO videos(school,cls,sec,title,link,dt) VALUES
 ('SFHS','10','A','Quadratic equations explained','qEqVid0001A','2026-03-02'),
 ('SFHS','10','A','How the heart pumps blood','heartVid002','2026-03-04'),
 ('SFHS','8','B','Reading aloud: Daffodils','poemVid0003','2026-03-05'),
 ('DEMO','2','A','Leaves and their shapes','leafVid0004','2026-03-03');
