-- Prefix lookup data for the app (test data set): operators, cities with their
-- region ids, and the operator codes a 7-digit number can take by its first 3 digits.
-- prefix.code is stored without "+"; the app adds it.
-- Build the binary asset from the project root with:
--   rm -f src/main/assets/databases/prefix && sqlite3 src/main/assets/databases/prefix < db/prefix.sql
PRAGMA user_version = 1;
BEGIN;
CREATE TABLE android_metadata(locale TEXT);
INSERT INTO android_metadata VALUES('en_US');
CREATE TABLE operator(id INTEGER PRIMARY KEY, title TEXT);
INSERT INTO operator VALUES(1,'Beeline'),(2,'Ucell'),(3,'Perfectum'),(4,'UzMobile'),(5,'GTS');
-- region: 1 Andijan, 2 Bukhara, 3 Jizzakh, 4 Kashkadarya, 5 Navoi, 6 Namangan, 7 Samarkand,
-- 8 Surkhandarya, 9 Syrdarya, 10 Fergana, 11 Tashkent, 12 Khorezm, 13 Karakalpakstan
CREATE TABLE city(id INTEGER PRIMARY KEY, title TEXT, region INTEGER);
INSERT INTO city VALUES
(1,'Андижан',1),(2,'Бухара',2),(3,'Джизак',3),(4,'Карши',4),(5,'Шахрисабз',4),
(6,'Навои',5),(7,'Наманган',6),(8,'Самарканд',7),(9,'Ургут',7),(10,'Термез',8),
(11,'Гулистан',9),(12,'Фергана',10),(13,'Коканд',10),(14,'Ташкент',11),(15,'Чирчик',11),
(16,'Ургенч',12),(17,'Хива',12),(18,'Нукус',13);
CREATE TABLE prefix(prefix TEXT, idCity INTEGER, operatorId INTEGER, code TEXT);
CREATE INDEX prefix_prefix ON prefix(prefix);
INSERT INTO prefix VALUES
-- exactly one match each
('123',14,1,'99890'),
('234',8,2,'99893'),
('345',18,3,'99898'),
('456',12,4,'99899'),
('567',16,5,'99897'),
('678',15,1,'99891'),
-- several matches
('200',14,1,'99890'),('200',8,2,'99893'),
('300',14,1,'99890'),('300',14,2,'99894'),('300',2,3,'99898'),('300',1,4,'99899'),
('400',7,1,'99891'),('400',13,1,'99891'),('400',4,2,'99893'),('400',5,5,'99897'),
('500',17,1,'99890'),('500',10,2,'99894'),('500',6,3,'99898'),('500',3,4,'99899'),
('500',11,4,'99895'),('500',9,5,'99897'),
('700',14,2,'99893'),('700',15,4,'99895'),
('800',14,1,'99890'),('800',1,1,'99891');
COMMIT;
