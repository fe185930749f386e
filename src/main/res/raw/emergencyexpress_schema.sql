-- Schema and reference rows of EmergencyExpress_V_2.db, run once by DataBaseHelper.onCreate, one statement per semicolon.
CREATE TABLE mobile_user_reg_ref (mcd_id INTEGER PRIMARY KEY AUTOINCREMENT, mcd_callernum TEXT, mcd_callername TEXT,
    mcd_statename TEXT, mcd_countryname TEXT, mcd_mailid TEXT, mcd_dateofbirth TEXT, mcd_age TEXT, mcd_gender TEXT,
    mcd_address TEXT, mcd_ehr TEXT, mcd_imei_number TEXT, mcd_simsearialnumber TEXT, mcd_isactive INTEGER,
    mcd_otpnumber TEXT, mcd_otpacknowledge INTEGER);

CREATE TABLE giscountries_ref (cy_cyid INTEGER PRIMARY KEY, cy_lname TEXT, cy_isactive INTEGER);
INSERT INTO giscountries_ref VALUES (1, 'India', 1);

CREATE TABLE gisstates_ref (sc_scid INTEGER PRIMARY KEY, sc_lname TEXT, sc_sname TEXT, sc_isactive INTEGER);
INSERT INTO gisstates_ref VALUES (1, 'Andhra Pradesh', 'AP', 1), (2, 'Telangana', 'TS', 1), (3, 'Maharashtra', 'MH', 1);

CREATE TABLE mobile_constants_ref (mc_isprocreatecad TEXT, mc_isgeodb TEXT, mc_providername TEXT, mc_providerid TEXT,
    mc_isactive INTEGER);
INSERT INTO mobile_constants_ref VALUES ('true', 'false', 'MEMS', '1', 1);

CREATE TABLE lbs_caller_types_ref (lct_serialid TEXT, lct_caller_type TEXT);
INSERT INTO lbs_caller_types_ref VALUES ('1', 'SELF'), ('2', 'OTHERS');

CREATE TABLE lbs_message_types_ref (lmt_serialid TEXT, lmt_message_type TEXT, lmt_isactive INTEGER);
INSERT INTO lbs_message_types_ref VALUES ('1', 'Complaint', 1), ('2', 'Suggestion', 1), ('3', 'Appreciation', 1);

CREATE TABLE lbs_emergency_message_types_ref (lemt_emergency_message_type TEXT, lemt_isactive INTEGER);
INSERT INTO lbs_emergency_message_types_ref VALUES ('Road Accident', 1), ('Chest Pain', 1), ('Breathing Difficulty', 1),
    ('Unconscious', 1), ('Pregnancy', 1), ('Burns', 1), ('Fever', 1), ('Others', 1);

CREATE TABLE lbs_relation_types_ref (lrt_relation_type TEXT, lrt_isactive INTEGER);
INSERT INTO lbs_relation_types_ref VALUES ('Father', 1), ('Mother', 1), ('Spouse', 1), ('Son', 1), ('Daughter', 1),
    ('Brother', 1), ('Sister', 1), ('Friend', 1);

CREATE TABLE lbs_family_members_ref (lfm_id INTEGER PRIMARY KEY AUTOINCREMENT, lfm_name TEXT, lfm_email TEXT,
    lfm_phone_number TEXT, lfm_relation TEXT, lfm_isactive INTEGER);

CREATE TABLE lbs_allergies_types_ref (lmt_allergie_type TEXT, lmt_isactive INTEGER);
INSERT INTO lbs_allergies_types_ref VALUES ('Penicillin', 1), ('Sulfa Drugs', 1), ('Aspirin', 1), ('Peanuts', 1),
    ('Dust', 1), ('Pollen', 1);

CREATE TABLE lbs_medical_condition_types_ref (lmt_medical_condition_types_type TEXT, lmt_isactive INTEGER);
INSERT INTO lbs_medical_condition_types_ref VALUES ('Diabetes', 1), ('Hypertension', 1), ('Asthma', 1),
    ('Heart Disease', 1), ('Epilepsy', 1);
