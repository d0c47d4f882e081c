-- Stand-in for the app's server store (not available), routes part: routes and their stations (way points), the
-- route line, vehicles' station in/out records, scheduled runs with their booked and boarded counts, and bookings.

CREATE TABLE route (RouteID INT PRIMARY KEY, RouteName VARCHAR, CompanyID INT);
INSERT INTO route VALUES
    (1, '厦门北站—高崎机场专线', 1), (2, '集美学村—厦门大学', 1), (3, '鼓浪屿轮渡环线', 2);

-- PointType 1 start, 2 on the way, 3 end; Left/Right are the corners of the station's area.
CREATE TABLE route_waypoint (
    WayPointID INT PRIMARY KEY, RouteID INT, PointNO INT, WayPointName VARCHAR, PointType INT,
    Longitude DOUBLE, Latitude DOUBLE, LeftLon DOUBLE, LeftLat DOUBLE, RightLon DOUBLE, RightLat DOUBLE);
INSERT INTO route_waypoint VALUES
    (101, 1, 1, '厦门北站', 1, 118.0736, 24.6357, 118.0726, 24.6347, 118.0746, 24.6367),
    (102, 1, 2, '集美大桥', 2, 118.1012, 24.5720, 118.1002, 24.5710, 118.1022, 24.5730),
    (103, 1, 3, '湖里万达', 2, 118.1302, 24.5121, 118.1292, 24.5111, 118.1312, 24.5131),
    (104, 1, 4, '航空港T3', 2, 118.1340, 24.5330, 118.1330, 24.5320, 118.1350, 24.5340),
    (105, 1, 5, '高崎机场T4', 3, 118.1389, 24.5440, 118.1379, 24.5430, 118.1399, 24.5450),
    (201, 2, 1, '集美学村', 1, 118.1018, 24.5820, 118.1008, 24.5810, 118.1028, 24.5830),
    (202, 2, 2, '杏林湾', 2, 118.0960, 24.5700, 118.0950, 24.5690, 118.0970, 24.5710),
    (203, 2, 3, '湖滨南路', 2, 118.0833, 24.4752, 118.0823, 24.4742, 118.0843, 24.4762),
    (204, 2, 4, '厦门大学', 3, 118.0962, 24.4380, 118.0952, 24.4370, 118.0972, 24.4390),
    (301, 3, 1, '轮渡码头', 1, 118.0672, 24.4461, 118.0662, 24.4451, 118.0682, 24.4471),
    (302, 3, 2, '中山路', 3, 118.0760, 24.4560, 118.0750, 24.4550, 118.0770, 24.4570);

-- The line drawn on the map, in order.
CREATE TABLE route_line (RouteID INT, PointNO INT, Longitude DOUBLE, Latitude DOUBLE, PRIMARY KEY (RouteID, PointNO));
INSERT INTO route_line VALUES
    (1, 1, 118.0736, 24.6357), (1, 2, 118.0880, 24.6050), (1, 3, 118.1012, 24.5720), (1, 4, 118.1180, 24.5400),
    (1, 5, 118.1302, 24.5121), (1, 6, 118.1340, 24.5330), (1, 7, 118.1389, 24.5440),
    (2, 1, 118.1018, 24.5820), (2, 2, 118.0960, 24.5700), (2, 3, 118.0900, 24.5200), (2, 4, 118.0833, 24.4752),
    (2, 5, 118.0962, 24.4380),
    (3, 1, 118.0672, 24.4461), (3, 2, 118.0760, 24.4560);

-- Station in/out records of the vehicles on a route: IOType 1 in, 2 out; RouteDirection 1 up, 2 down.
CREATE TABLE route_io (
    IOID INT PRIMARY KEY, V_ID INT, RouteID INT, StationID INT, IOTime VARCHAR, Longitude DOUBLE, Latitude DOUBLE,
    IOType INT, RouteDirection INT, StationType INT, Speed VARCHAR, Direction VARCHAR);
INSERT INTO route_io VALUES
    (1, 1001, 1, 101, '2026-07-31 17:05:12', 118.0736, 24.6357, 1, 1, 1, '0', '180'),
    (2, 1001, 1, 101, '2026-07-31 17:08:40', 118.0736, 24.6357, 2, 1, 1, '22', '165'),
    (3, 1001, 1, 102, '2026-07-31 17:21:03', 118.1012, 24.5720, 1, 1, 2, '8', '160'),
    (4, 1001, 1, 102, '2026-07-31 17:22:30', 118.1012, 24.5720, 2, 1, 2, '25', '158'),
    (5, 1001, 1, 103, '2026-07-31 17:40:55', 118.1302, 24.5121, 1, 1, 2, '5', '150'),
    (6, 1002, 2, 201, '2026-07-31 17:10:00', 118.1018, 24.5820, 2, 1, 1, '18', '200'),
    (7, 1002, 2, 202, '2026-07-31 17:18:20', 118.0960, 24.5700, 1, 1, 2, '0', '195'),
    (8, 1003, 2, 203, '2026-07-31 17:30:45', 118.0833, 24.4752, 2, 1, 2, '30', '170'),
    (9, 2001, 3, 301, '2026-07-31 17:43:30', 118.0672, 24.4461, 1, 1, 1, '0', '45');

-- Scheduled runs: TaskState 0 waiting, 1 running, 2 done; seats are the vehicle's SeatsNum (core.sql).
CREATE TABLE route_task (
    TaskID INT PRIMARY KEY, RouteID INT, TaskName VARCHAR, PlanTime TIMESTAMP, V_ID INT, TaskState INT,
    BookPeoples INT, GetOnPeoples INT);
INSERT INTO route_task VALUES
    (11, 1, '机场专线 17:00班', TIMESTAMP '2026-07-31 17:00:00', 1001, 1, 12, 10),
    (12, 1, '机场专线 18:30班', TIMESTAMP '2026-07-31 18:30:00', 1002, 0, 3, 0),
    (13, 1, '机场专线 15:00班', TIMESTAMP '2026-07-31 15:00:00', 1003, 2, 20, 20),
    (21, 2, '集厦线 17:10班', TIMESTAMP '2026-07-31 17:10:00', 1002, 1, 5, 5),
    (22, 2, '集厦线 17:30班', TIMESTAMP '2026-07-31 17:30:00', 1003, 1, 39, 36),
    (31, 3, '轮渡环线 17:40班', TIMESTAMP '2026-07-31 17:40:00', 2001, 1, 8, 8);

-- Bookings made from the app (projectnum 35).
CREATE TABLE route_book (
    BookID INT AUTO_INCREMENT PRIMARY KEY, RouteID INT, WayPointID INT, TaskID INT, VehicleID INT, OperatorID INT,
    OperatorName VARCHAR, BookTime TIMESTAMP, DispatchID INT DEFAULT 0, PlanTime VARCHAR, StationName VARCHAR);
INSERT INTO route_book (RouteID, WayPointID, TaskID, VehicleID, OperatorID, OperatorName, BookTime, PlanTime, StationName) VALUES
    (1, 104, 11, 1001, 1, 'admin', TIMESTAMP '2026-07-31 16:40:00', '2026/07/31 17:00:00', '航空港T3'),
    (2, 204, 22, 1003, 1, 'admin', TIMESTAMP '2026-07-31 17:05:00', '2026/07/31 17:30:00', '厦门大学');
