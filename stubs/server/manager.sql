-- Stand-in for the app's server store (not available), manager part: each vehicle's daily running record (mileage,
-- fuel, hours; generated from 2025-01-01 to yesterday, no fuel for the electric models) and the handlings of
-- maintenance reminders (DealType 1 qualification, 2 annual check, 3 insurance, 4 upkeep; DealFlag 0 waiting,
-- 1 done, 2 not done).
CREATE TABLE vehicle_day (
    VehicleID INT, TheDate DATE, RunMileage DOUBLE, OilLitres DOUBLE, RunHours DOUBLE, PRIMARY KEY (VehicleID, TheDate));
INSERT INTO vehicle_day
    SELECT v.V_ID, DATEADD(DAY, r.X, DATE '2025-01-01'), 150 + MOD(v.V_ID * 7 + r.X * 13, 90),
        CASE WHEN v.VehicleModel LIKE '%EV%' THEN 0 ELSE ROUND((150 + MOD(v.V_ID * 7 + r.X * 13, 90)) * (22 + MOD(v.V_ID, 5)) / 100.0, 1) END,
        ROUND((150 + MOD(v.V_ID * 7 + r.X * 13, 90)) / (30.0 + MOD(v.V_ID, 7)), 2)
    FROM vehicle v CROSS JOIN SYSTEM_RANGE(0, DATEDIFF(DAY, DATE '2025-01-01', CURRENT_DATE) - 1) r;

CREATE TABLE maintenance_deal (
    DealID INT AUTO_INCREMENT PRIMARY KEY, V_ID INT, DealType INT, DueDate VARCHAR, DealFlag VARCHAR,
    DealReason VARCHAR, DealPeople VARCHAR, DealTime VARCHAR);
INSERT INTO maintenance_deal (V_ID, DealType, DueDate, DealFlag, DealReason, DealPeople, DealTime) VALUES
    (1002, 2, '2026-01-15', '1', '已完成年检', 'admin', '2026-01-12 10:20:00'),
    (1001, 3, '2025-09-01', '1', '已续保一年', 'admin', '2025-08-28 15:00:00'),
    (1003, 1, '2026-08-05', '0', '已通知驾驶员换证', 'admin', '2026-07-28 09:30:00');

-- What is due now: a date within RemindDays (or past), upkeep by date (BYTipFlag 2, 3) or within 3000 km of its
-- mileage (1, 3); a handling marked done for the same due date clears it (upkeep's due date is NextBYTime).
CREATE VIEW maintenance_due AS
    SELECT d.DealType, d.V_ID, d.DueDate FROM (
        SELECT 1 AS DealType, V_ID, QualificationSpan AS DueDate, RemindDays, FALSE AS ByMileage FROM maintenance
        UNION ALL SELECT 2, V_ID, NextCheckTime, RemindDays, FALSE FROM maintenance
        UNION ALL SELECT 3, V_ID, NextInsureTime, RemindDays, FALSE FROM maintenance
        UNION ALL SELECT 4, V_ID, CASE WHEN BYTipFlag IN ('2', '3') THEN NextBYTime ELSE '9999-12-31' END, RemindDays,
            BYTipFlag IN ('1', '3') AND CAST(Emileage AS DOUBLE) >= CAST(LastMileage AS DOUBLE) + CAST(IntervalMileage AS DOUBLE) - 3000
            FROM maintenance) d
    WHERE (d.ByMileage OR CAST(d.DueDate AS DATE) <= DATEADD(DAY, CAST(d.RemindDays AS INT), CURRENT_DATE))
        AND NOT EXISTS (SELECT 1 FROM maintenance_deal h JOIN maintenance m ON m.V_ID = h.V_ID WHERE h.V_ID = d.V_ID
            AND h.DealType = d.DealType AND h.DealFlag = '1' AND h.DueDate = CASE WHEN d.DealType = 4 THEN m.NextBYTime ELSE d.DueDate END);
