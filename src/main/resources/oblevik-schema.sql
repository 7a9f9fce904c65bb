-- Tables of the runtime, in plain SQL that H2 and PostgreSQL both run.

create table region_version (
    id integer primary key,
    profile_code varchar(100) not null,
    region_code varchar(100) not null,
    version_code varchar(100) not null,
    active boolean default false not null
);

create table parameter (
    id integer primary key,
    name varchar(200) not null unique,
    region_version_id integer references region_version (id),
    input_levels integer not null,
    nullable boolean default false not null,
    cacheable boolean default true not null,
    distinct_rows boolean default false not null,
    array_separator char(1) default ',' not null,
    sort_text varchar(500),
    master_id integer references parameter (id),
    last_update timestamp
);

create table parameter_level (
    id integer primary key,
    parameter_id integer not null references parameter (id),
    order_no integer not null,
    name varchar(100) not null,
    type varchar(30) not null,
    matcher varchar(30),
    level_creator varchar(200),
    array_level boolean default false not null
);

create table parameter_entry (
    id bigint primary key,
    parameter_id integer not null references parameter (id),
    level1 varchar(4000),
    level2 varchar(4000),
    level3 varchar(4000),
    level4 varchar(4000),
    level5 varchar(4000),
    level6 varchar(4000),
    level7 varchar(4000),
    level8 varchar(4000),
    level9 varchar(4000),
    level10 varchar(4000)
);

create table function_def (
    id integer primary key,
    impl_id integer not null unique,
    name varchar(200) not null unique,
    type varchar(20) not null,
    args varchar(500),
    arg_types varchar(500),
    body varchar(100000),
    log_level varchar(10),
    last_update timestamp
);

create table domain_object (
    id integer primary key,
    profile_code varchar(100) not null,
    parent_id integer references domain_object (id),
    type_code varchar(100) not null,
    type_name varchar(200),
    code varchar(100) not null,
    name varchar(200),
    description varchar(1000),
    region_code varchar(100),
    tags varchar(1000)
);

create table domain_attribute (
    id integer primary key,
    domain_object_id integer not null references domain_object (id),
    code varchar(100) not null,
    name varchar(200),
    description varchar(1000),
    value_kind varchar(20) not null,
    raw_value varchar(4000),
    type varchar(30) not null
);
